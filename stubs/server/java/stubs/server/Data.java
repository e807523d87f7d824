package stubs.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/** The stand-in server's records, as read from stubs/server/data.json (Gson fills the fields) and changed by requests. */
final class Data {
    List<SongRec> songs = new ArrayList<>();
    List<CollRec> collections = new ArrayList<>();
    List<ThemeRec> themes = new ArrayList<>();
    List<String> banners = new ArrayList<>();
    List<String> rankings = new ArrayList<>();
    List<String> privateRecommend = new ArrayList<>();
    String dailyRecommend;
    String dailyUpdate;
    List<HotWord> hotSearchWords = new ArrayList<>();
    List<Map<String, Object>> backgroundImages = new ArrayList<>();
    List<ModuleRec> modules = new ArrayList<>();
    List<UserRec> users = new ArrayList<>();
    List<CommentRec> comments = new ArrayList<>();
    ScoresCfg scoresConfig = new ScoresCfg();
    List<Integer> signInScores = new ArrayList<>();
    List<TaskRec> tasks = new ArrayList<>();
    List<ScoreRec> scoreRecords = new ArrayList<>();
    List<Map<String, Object>> appVersions = new ArrayList<>();
    String invitationRuleDesc;
    String shareBase;

    static final class SongRec {
        String id, songName, autherName, imagePath, intro, createTime;
        int seconds, toneHz, newSong, playbackVolume, downloads, shares;
        long playedSeconds;
    }

    /** A song list: an editorial collection, or a user's own playlist when ownerId is set. */
    static final class CollRec {
        String id, name, intro, imagePath, coverImageUrl, bannerPath, coverVideoUrl, createTime, ownerId;
        long videoDuration;
        int type, hotScore, collectedAmount, shares;
        List<String> tags = new ArrayList<>();
        List<String> songs = new ArrayList<>();
    }

    static final class ClassifyRec {
        String id, name, createTime;
        List<String> collections = new ArrayList<>();
    }

    static final class ThemeRec {
        String id, title, intro, coverImageUrl, coverVideoUrl, moduleId, collectionId;
        int layoutTypeId;
        List<String> collections = new ArrayList<>();
        List<ClassifyRec> classifies = new ArrayList<>();
    }

    static final class ModuleRec {
        String id, name, parentId, type, createTime, updateTime;
        List<String> collections = new ArrayList<>();
    }

    static final class HotWord {
        String searchWords;
        int rank;
    }

    static final class UserRec {
        String id, nickname, headImgPath, signature, unionId, openId, province, city, country, createTime,
                platformId, msisdn, intro, status, mobileAppId, birthDate, token, wxCode, invitationCode, invitedBy;
        int sex;
        boolean need2InvitationCode;
        List<String> favoriteSongs = new ArrayList<>();
        List<String> collectedCollections = new ArrayList<>();
        Set<String> likedComments = new HashSet<>();
        TreeSet<String> signInDays = new TreeSet<>();
        /** action -> days (yyyy-MM-dd) on which it happened, one entry per time. */
        Map<String, List<String>> events = new HashMap<>();
        Map<String, Integer> onlineMinutes = new HashMap<>();
        /** task ids collected, as "taskId" (once-only tasks) or "taskId@day" (daily tasks). */
        Set<String> collectedTasks = new HashSet<>();
        Map<String, String> location = new HashMap<>();
    }

    static final class CommentRec {
        String id, userId, songId, collectionId, content, createTime;
        int likeCount;
    }

    static final class ScoresCfg {
        int score_online_base_time = 10;
        int score_comment_words_limit = 5;
    }

    static final class TaskRec {
        String id, taskName, type, taskDesc, action;
        int score, limitCount;
    }

    static final class ScoreRec {
        String id, userId, taskId, taskName, desc, createTime;
        int type, score;
    }
}
