package com.lab.ugcmodule.upload;

/**
 * One file of an upload and the part type the server files it under.
 */
class MultipartPart {

    final String type;
    final String path;

    MultipartPart(String type, String path) {
        this.type = type;
        this.path = path;
    }
}
