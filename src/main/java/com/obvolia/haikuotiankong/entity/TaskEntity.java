/*
 * A task record with a score reward and progress counters.
 */
package com.obvolia.haikuotiankong.entity;

public class TaskEntity extends BaseEntity {

    public String id;
    public String taskName;
    public String type;
    public String taskDesc;
    public int score;
    public int iconResource;
    public int count;
    public int limitCount;
    public boolean isCollect;

    /**
     * True once count reaches limitCount; for example count 3 and limitCount 3 give true, and
     * limitCount 0 always gives true.
     */
    public boolean canCollectScores() {
        return count >= limitCount;
    }

}
