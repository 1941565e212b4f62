// Stand-in for org.gjt.jclasslib.structures.CPInfo (the jclasslib class-file library), with only
// the members the project calls.
package org.gjt.jclasslib.structures;

/**
 * An entry of a class file's constant pool.
 */
public abstract class CPInfo {
}
