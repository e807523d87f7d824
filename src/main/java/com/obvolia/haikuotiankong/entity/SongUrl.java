/*
 * One playable file record of a song; Song.obtainSongUrl reads only its filePath.
 */
package com.obvolia.haikuotiankong.entity;

public class SongUrl  extends BaseEntity {
    public String id;
    public String songId;
    public String filePath;
    public String format;
    public String bitRate;
    public String fileType;
    public int size;
    public int duration;
    public String createTime;
}
