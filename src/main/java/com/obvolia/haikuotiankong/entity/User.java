/*
 * Holds a user profile and its login token. getGender turns the numeric sex code into display
 * text, and updateInfo sends changed fields to the server, then saves this user through
 * App.saveUser.
 */
package com.obvolia.haikuotiankong.entity;

import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;

import app.net.api.BaseCallback;
import app.net.api.UserApi;
import retrofit2.Call;

import java.util.Map;

public class User extends BaseEntity {

    public String id;
    public String nickname;
    public String headImgPath;
    public int sex;
    public String signature;
    public String unionId;
    public String openId;
    public String province;
    public String city;
    public String country;
    public String createTime;
    public String platformId;
    public String msisdn;
    public String intro;
    public String status;
    public String mobileAppId;
    public boolean need2InvitationCode;
    public String birthDate;

    public String token;

    /**
     * Code 1 gives male, 2 gives female, and any other value, including the default 0, gives "--".
     */
    public String getGender() {
        if (sex == 1) {
            return "男";
        } else if (sex == 2) {
            return "女";
        } else {
            return "--";
        }
    }

    /**
     * Sends the params map as given; only onSuccess is handled here, where a non-null returned
     * string replaces token and the user is saved in either case.
     */
    public void updateInfo(Map<String, String> params) {
        Call<HttpResult<String>> call = RetrofitHttp.getService(UserApi.class).updateUserInfo(params);
        call.enqueue(new BaseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // A null answer keeps the current token.
                if (data != null) {
                    token = data;
                }
                App.saveUser(User.this);
            }
        });
    }

}
