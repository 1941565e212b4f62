/*
 * Marker for nodes that can sit under a DirectoryEntry: a ResourceDirectory or a leaf resource.
 */
package com.melmedor.compiler.pe;

public interface ResourceBranch extends ResourceNode {
}
