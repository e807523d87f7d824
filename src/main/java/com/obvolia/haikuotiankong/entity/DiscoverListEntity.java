/*
 * An item of the discover feed that the multi-item adapter renders according to layoutTypeId. The
 * ending of the cover URL decides whether the cover counts as an image, a GIF or an MP4. The
 * nested CollectionList and SongList hold the item's collections and songs. Static helpers copy
 * them into SongForm and Song objects and format durations as mm:ss.
 */
package com.obvolia.haikuotiankong.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiscoverListEntity extends BaseEntity implements MultiItemEntity {

    /**
     * Media type codes used by mediaType in both this class and CollectionList.
     */
    public static final int GIF = 2;
    public static final int IMG = 1;
    public static final int MP4 = 3;

    public String    collectionId;
    public List<CollectionList> collectionList;
    public String    coverImageUrl;
    public String    coverVideoUrl;
    public String    id;
    public String    imagePath;
    public String    intro;
    public int       layoutTypeId;
    public String    moduleId;
    public List<SongList> songList;
    public String    title;

    /**
     * Starts as IMG and is recomputed only by setCoverVideoUrl, so filling coverVideoUrl directly
     * leaves it at IMG.
     */
    public int mediaType = IMG;

    // something just used to generate view type
    public static final int VIEW_TYPE_SONG_BILL_OLD = 1001;
    public static final int VIEW_TYPE_SONG_BILL_NEW = 1002;
    public static final int VIEW_TYPE_SONG_BILL_CD = 1003;
    public static final int VIEW_TYPE_SONG_CIRCLE_BILL = 1005;
    /**
     * The codes are not in layout order: layout 4 maps to 1005 and layout 5 to 1004, as
     * getItemType shows.
     */
    public static final int VIEW_TYPE_SONG_LIST = 1004;
    public static final int VIEW_TYPE_VIDEO = 1006;

    /**
     * Takes milliseconds and truncates to whole seconds: 125999 ms becomes 125 s, which is 2
     * minutes and 5 seconds, giving 02:05. Minutes are not folded into hours, so 6000000 ms gives
     * 100:00.
     */
    public static String durationMSToString(long duration) {
        if (duration == 0) return "00:00";
        duration = duration / 1000;
        long minutes = duration / 60;
        long seconds = duration % 60;
        return String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
    }

    /**
     * Same mm:ss format, but the input is already in seconds: 65 gives 01:05.
     */
    public static String durationToString(long duration) {
        if (duration == 0) return "00:00";
        long minutes = duration / 60;
        long seconds = duration % 60;
        return String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
    }

    /**
     * Copies id, name, intro, image path, new-song flag and author into a new Song; the author is
     * passed through setAutherName rather than assigned to a field.
     */
    public static Song toSong(SongList songList) {
        Song song = new Song();
        song.id = songList.id;
        song.songName = songList.songName;
        song.intro = songList.intro;
        song.imagePath = songList.imagePath;
        song.newSong = songList.newSong;
        song.setAutherName(songList.autherName);
        return song;
    }

    /**
     * Copies six fields into a new SongForm; the item's mediaType and videoDuration are not
     * carried over.
     */
    public static SongForm toSongForm(CollectionList collection) {
        SongForm songForm = new SongForm();
        songForm.id = collection.id;
        songForm.name = collection.name;
        songForm.intro = collection.intro;
        songForm.imagePath = collection.imagePath;
        songForm.coverVideoUrl = collection.coverVideoUrl;
        songForm.coverImageUrl = collection.coverImageUrl;
        return songForm;
    }

    /**
     * Applies the same copy as toSongForm to each element, keeping list order. An empty list gives
     * an empty result; a null list throws.
     */
    public static List<SongForm> toSongForms(List<CollectionList> collectionList) {
        List<SongForm> songForms = new ArrayList<>();
        for (CollectionList collection : collectionList) {
            SongForm songForm = new SongForm();
            songForm.id = collection.id;
            songForm.name = collection.name;
            songForm.intro = collection.intro;
            songForm.imagePath = collection.imagePath;
            songForm.coverVideoUrl = collection.coverVideoUrl;
            songForm.coverImageUrl = collection.coverImageUrl;
            songForms.add(songForm);
        }
        return songForms;
    }

    /**
     * Per-element version of toSong, keeping the order; a null list throws.
     */
    public static List<Song> toSongs(List<SongList> songList) {
        List<Song> songs = new ArrayList<>();
        for (SongList s : songList) {
            Song song = new Song();
            song.id = s.id;
            song.songName = s.songName;
            song.intro = s.intro;
            song.imagePath = s.imagePath;
            song.newSong = s.newSong;
            song.setAutherName(s.autherName);
            songs.add(song);
        }
        return songs;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public List<CollectionList> getCollectionList() {
        return collectionList;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public String getCoverVideoUrl() {
        return coverVideoUrl;
    }

    public String getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    @Override
    public int getItemType() {
        // Called by the multi-item adapter to pick a layout. Server layout ids 1 to 6 map onto the
        // VIEW_TYPE constants; for example, 4 gives 1005. Any other id gives 0, which matches none
        // of them.
        switch (layoutTypeId) {
            case 1:
                return VIEW_TYPE_SONG_BILL_OLD;
            case 2:
                return VIEW_TYPE_SONG_BILL_NEW;
            case 3:
                return VIEW_TYPE_SONG_BILL_CD;
            case 4:
                return VIEW_TYPE_SONG_CIRCLE_BILL;
            case 5:
                return VIEW_TYPE_SONG_LIST;
            case 6:
                return VIEW_TYPE_VIDEO;
            default:
                return 0;
        }
    }

    public int getLayoutTypeId() {
        return layoutTypeId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public List<SongList> getSongList() {
        return songList;
    }

    public String getTitle() {
        return title;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public void setCollectionList(
            List<CollectionList> collectionList) {
        this.collectionList = collectionList;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    /**
     * Stores the URL and reclassifies mediaType by its lower-cased ending: jpg, jpeg or png give
     * IMG, gif gives GIF, mp4 gives MP4, and null, empty or any other ending gives IMG. For
     * example, a.MP4 gives MP4 and b.webm gives IMG. Endings are matched without a leading dot.
     */
    public void setCoverVideoUrl(String coverVideoUrl) {
        this.coverVideoUrl = coverVideoUrl;
        if (coverVideoUrl == null || coverVideoUrl.equals("")) {
            this.mediaType = IMG;
        }else {
            if (coverVideoUrl.toLowerCase().endsWith("jpg") || coverVideoUrl.toLowerCase().endsWith("jpeg")
            || coverVideoUrl.toLowerCase().endsWith("png")) {
                this.mediaType = IMG;
            }else if(coverVideoUrl.toLowerCase().endsWith("gif")) {
                this.mediaType = GIF;
            }else if(coverVideoUrl.toLowerCase().endsWith("mp4")) {
                this.mediaType = MP4;
            }else {
                this.mediaType = IMG;
            }
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLayoutTypeId(int layoutTypeId) {
        this.layoutTypeId = layoutTypeId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setSongList(List<SongList> songList) {
        this.songList = songList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing DiscoverListEntity. Its
     * mediaType depends on which cover setters have run.
     */
    public class CollectionList implements Serializable {

        public String coverImageUrl;
        public String coverVideoUrl;
        public String id;
        public String intro;
        public String name;
        public String imagePath;

        public long videoDuration;

        /**
         * Starts as IMG. setCoverVideoUrl forces MP4, and setCoverImageUrl changes it only while
         * it is not MP4.
         */
        public int mediaType = IMG;

        public String getCoverImageUrl() {
            return coverImageUrl;
        }

        public String getCoverVideoUrl() {
            return coverVideoUrl;
        }

        public String getId() {
            return id;
        }

        public String getIntro() {
            return intro;
        }

        public String getName() {
            return name;
        }

        public long getVideoDuration() {
            return videoDuration;
        }

        /**
         * Once mediaType is MP4 the image URL no longer changes it, so a video cover wins
         * whichever setter runs first. Otherwise jpg, jpeg or png give IMG and gif gives GIF,
         * while any other ending keeps the previous type; a null URL throws on this path.
         */
        public void setCoverImageUrl(String coverImageUrl) {
            this.coverImageUrl = coverImageUrl;
            if (mediaType == MP4) {

            }else {
                if (coverImageUrl.toLowerCase().endsWith("jpg") || coverImageUrl.toLowerCase().endsWith("jpeg")
                        || coverImageUrl.toLowerCase().endsWith("png")) {
                    this.mediaType = IMG;
                }else if(coverImageUrl.toLowerCase().endsWith("gif")) {
                    this.mediaType = GIF;
                }
            }

        }

        /**
         * A null or blank URL is ignored, leaving both the field and mediaType unchanged. Any
         * other value is stored and marks the item MP4 without checking its ending.
         */
        public void setCoverVideoUrl(String coverVideoUrl) {
            if (coverVideoUrl != null && !coverVideoUrl.trim().equals("")) {
                this.coverVideoUrl = coverVideoUrl;
                this.mediaType = MP4;
            }
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setVideoDuration(long videoDuration) {
            this.videoDuration = videoDuration;
        }
    }

    /**
     * A non-static inner holder for one song entry; newSong is an int that is copied into Song
     * unchanged.
     */
    public class SongList implements Serializable {

        public String  autherName;
        public String  id;
        public String  imagePath;
        public String  intro;
        public int     newSong;
        public String  songName;

        public String getAutherName() {
            return autherName;
        }

        public String getId() {
            return id;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getIntro() {
            return intro;
        }

        public int getNewSong() {
            return newSong;
        }

        public String getSongName() {
            return songName;
        }

        public void setAutherName(String autherName) {
            this.autherName = autherName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setNewSong(int newSong) {
            this.newSong = newSong;
        }

        public void setSongName(String songName) {
            this.songName = songName;
        }
    }

}
