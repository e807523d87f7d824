/*
 * Holds one search response as two paged lists, one of song forms and one of songs, each with its
 * page index, page size, element counts and total pages as sent by the server.
 */
package com.obvolia.haikuotiankong.entity;

import java.util.List;

public class SearchResult extends BaseEntity {

    public SongFormEntity collectionInfoEntityPage;
    public SongInfoEntity songInfoEntityPage;

    public static class SongFormEntity extends BaseEntity {
        public List<SongForm> content;
        public int number;
        public int numberOfElements;
        public int size;
        public int totalElements;
        public int totalPages;
    }

    public static class SongInfoEntity extends BaseEntity {
        public List<Song> content;
        public int number;
        public int numberOfElements;
        public int size;
        public int totalElements;
        public int totalPages;
    }

}
