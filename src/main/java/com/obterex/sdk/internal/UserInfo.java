/*
 * Mutable holder for the current user's uid, game profile and social account fields. The fields
 * are filled piecemeal through overloaded update methods and cleared by reset. toString renders
 * the object as a JSON string that leaves out empty fields. No method synchronizes, so threads
 * sharing one instance must coordinate.
 */
package com.obterex.sdk.internal;

import android.text.TextUtils;

import com.obterex.sdk.proguardkeep.Proguard;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Proguard
{
    private String uid;
    private String gameServerId;
    private String gameUserId;
    private String gameUserName;
    private String level;
    private String vipLevel;
    private boolean isPaidUser;

    private String accountType;
    private String socialId;
    private String email;
    /**
     * Set only by the four-argument update, and never included in toString.
     */
    private String uidCreateTs;

    public UserInfo()
    {}

    public UserInfo(String uid) {
        this.uid = uid;
    }

    /**
     * Overwrites all six game fields, even with null, and leaves uid and the account fields
     * untouched.
     */
    public void update(String gameServerId,String gameUserId,String gameUserName,String level,String vipLevel,boolean isPaidUser)
    {
        this.gameServerId = gameServerId;
        this.gameUserId = gameUserId;
        this.gameUserName = gameUserName;
        this.level = level;
        this.vipLevel =vipLevel;
        this.isPaidUser = isPaidUser;
    }

    /**
     * Keeps only accountType, socialId and email; status, age and ppu are not stored, and
     * uidCreateTs keeps its old value.
     */
    public void update(String accountType, String socialId, String email,int status,int age,boolean ppu){
        this.accountType = accountType;
        this.socialId=socialId;
        this.email=email;
    }

    /**
     * Sets the account fields and stores ts as the given string, without parsing it.
     */
    public void update(String accountType, String socialId, String email,String ts){
        this.accountType = accountType;
        this.socialId=socialId;
        this.email=email;
        this.uidCreateTs=ts;
    }

    /**
     * Returns every field to its default-constructor state, including uid, which no update method
     * changes.
     */
    public void reset()
    {
        this.uid = null;
        this.gameServerId = null;
        this.gameUserId = null;
        this.gameUserName = null;
        this.level = null;
        this.vipLevel = null;
        this.isPaidUser = false;

        this.accountType = null;
        this.socialId = null;
        this.email = null;
        this.uidCreateTs = null;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    public String getGameServerId()
    {
        return gameServerId;
    }

    public String getGameUserId()
    {
        return gameUserId;
    }

    public String getGameUserName()
    {
        return gameUserName;
    }

    public boolean isPaidUser()
    {
        return isPaidUser;
    }

    public String getLevel()
    {
        return level;
    }

    public String getUid()
    {
        return this.uid;
    }

    public String getVipLevel()
    {
        return this.vipLevel;
    }

    public String getAccountType(){return this.accountType;}

    public String getSocialId(){return this.socialId;}

    public String getEmail(){return this.email;}

    public String getUidCreateTs(){return this.uidCreateTs;}

    /**
     * TextUtils.isEmpty treats null and "" alike, so both are left out, while isPaidUser is always
     * written. For example, uid "42" with everything else unset gives
     * {"uid":"42","isPaidUser":false}.
     */
    @Override
    public String toString()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            if (!TextUtils.isEmpty(this.uid))
            {
                jsonObject.put("uid",this.uid);
            }
            if (!TextUtils.isEmpty(this.gameServerId))
            {
                jsonObject.put("gameServerId", this.gameServerId);
            }
            if (!TextUtils.isEmpty(this.gameUserId))
            {
                jsonObject.put("gameUserId", this.gameUserId);
            }
            if (!TextUtils.isEmpty(this.gameUserName))
            {
                jsonObject.put("gameUserName", this.gameUserName);
            }
            if (!TextUtils.isEmpty(this.level))
            {
                jsonObject.put("level", this.level);
            }
            if (!TextUtils.isEmpty(this.vipLevel))
            {
                jsonObject.put("vipLevel",this.vipLevel);
            }
            jsonObject.put("isPaidUser", this.isPaidUser);
            if (!TextUtils.isEmpty(this.accountType))
            {
                jsonObject.put("accountType",this.accountType);
            }
            if (!TextUtils.isEmpty(this.socialId))
            {
                jsonObject.put("socialId",this.socialId);
            }
            if (!TextUtils.isEmpty(this.email))
            {
                jsonObject.put("email",this.email);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
