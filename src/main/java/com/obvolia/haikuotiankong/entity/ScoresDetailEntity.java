package com.obvolia.haikuotiankong.entity;

public class ScoresDetailEntity extends BaseEntity {

    public String id;
    //任务ID
    public String taskId;
    //任务名称
    public String taskName;
    //用户Id
    public String userId;
    //用户昵称
    public String userNickname;
    //类型
    public int type;
    //积分
    public int score;
    //积分增加或者减少描述
    public String desc;
    //创建时间
    public String createTime;


}
