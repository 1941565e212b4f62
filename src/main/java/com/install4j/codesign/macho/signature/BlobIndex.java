/*
 * Pairs a type value with a DataBlock; SuperBlob writes type and offset for each.
 */
package com.install4j.codesign.macho.signature;

class BlobIndex {
    private int type;
    private DataBlock blob;

    BlobIndex(int type, DataBlock blob) {
        this.type = type;
        this.blob = blob;
    }

    public int getType() {
        return type;
    }

    public DataBlock getBlob() {
        return blob;
    }
}
