/*
 * Holds a user id, a trip id and a list of file entries, each with a file name and an MD5 string.
 */
package com.lorrevan.ubm.data.model;

import java.util.List;

public class FileModel {
    public String userId;
    public String tripId;
    public List<FileItem> list;

    /**
     * Not static, so creating an entry needs an enclosing FileModel instance.
     */
    public class FileItem {
        public String fileName;
        public String fileMd5;

        @Override
        public String toString() {
            return new StringBuilder("FileModel{fileName='")
                    .append(fileName).append('\'')
                    .append(", fileMd5='").append(fileMd5).append('\'')
                    .append('}')
                    .toString();
        }
    }
}
