/*
 * Generic paged response body: records of type T with paging counters, plus a playlist and a song
 * list.
 */
package com.obvolia.haikuotiankong.entity;

import java.util.List;

public class HttpDataRecords<T> extends BaseEntity {

    public SongForm           playlist;
    public List<Song>         songs;

    public boolean            searchCount;
    public int                current;
    public int                pages;
    public int                size;
    public int                total;
    public List<T>            records;

}
