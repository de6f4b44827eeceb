/*
 * Holds the current account's fields next to *_tmp staging copies. A staged value becomes real
 * only when a save*_tmp method pushes it through the matching setter. Setters flag infoChange when
 * a value actually changes; only resetInfoChange clears that flag. A change to phone or password
 * recomputes canLogin.
 */
package com.cyvitor.ewiotservice.mode;

public class User {
    public String name;
    public int sex;
    public String phoneNumb;
    public String authcode;
    public String token;
    public String passwd;

    /**
     * Staged values entered by the user and committed by the save*_tmp methods once the server
     * confirms.
     */
    public String name_tmp;
    public int sex_tmp;
    public String phoneNumb_tmp;
    public String passwd_tmp;

    public String openid;
    public String nickname;

    public boolean isLogin;

    public boolean canLogin = false;
    public boolean infoChange = false;    // if info update then true



    public static final int SEX_UNDEFINE = 0;
    public static final int SEX_MAN = 1;
    public static final int SEX_WOMAN = 2;

    public User() {
        sex = SEX_UNDEFINE;
        sex_tmp = SEX_UNDEFINE;
        canLogin = false;
        infoChange = false;
    }




    /**
     * canLogin becomes true only when phone and password are both non-null and non-empty; for
     * example, phone "123" with password "" gives false.
     */
    private void changeCanLogin() {

        canLogin = false;
        if(phoneNumb != null && passwd != null) {
            if(phoneNumb.length() > 0 && passwd.length() > 0) {
                canLogin = true;
            }
        }
    }


    public boolean canLogin() {
        return canLogin;
    }

    /*----------------------------------------------------------------------------
    |                                  get
    ----------------------------------------------------------------------------*/
    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public String getPhoneNumb() {
        return phoneNumb;
    }

    public String getAuthcode() {
        return authcode;
    }

    public String getToken() {
        return token;
    }

    public String getPasswd() {
        return passwd;
    }

    public String getPasswd_tmp() {
        return passwd_tmp;
    }

    public String getOpenid() {

        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public boolean isInfoChange() {
        return infoChange;
    }


    /*----------------------------------------------------------------------------
    |                                  set
    ----------------------------------------------------------------------------*/
    public void setName(String name) {
        // A null name is ignored, and an equal name leaves infoChange untouched.
        if(name == null)
        {
            return ;
        }
        if(!name.equals(this.name)) {
            this.name = name;
            infoChange = true;
        }
    }

    public void setSex(int sex) {
        // Also copies the value into sex_tmp, keeping the staged sex in step with the committed
        // one.
        if(sex != this.sex) {
            this.sex = sex;
            setSex_tmp(sex);
            infoChange = true;
        }
    }

    /**
     * Null or non-numeric text falls back to 0 (SEX_UNDEFINE): "2" gives SEX_WOMAN, "abc" throws
     * inside Integer.valueOf and becomes 0.
     */
    public void setSex(String sex) {
        int sexNumb = 0;

        if(sex != null) {
            try {
                sexNumb = Integer.valueOf(sex);
            } catch (Exception e){
                e.printStackTrace();
                sexNumb = 0;
            }
        }

        setSex(sexNumb);
    }

    public void setPhoneNumb(String phoneNumb) {

        if(phoneNumb == null)
        {
            return ;
        }
        if(!phoneNumb.equals(this.phoneNumb)) {
            this.phoneNumb = phoneNumb;
            infoChange = true;
            // Only a real change recomputes canLogin; setting the same number again keeps the
            // current value.
            changeCanLogin();
        }
    }

    public void setAuthcode(String authcode) {
        this.authcode = authcode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPasswd(String passwd) {

        if(passwd == null)
        {
            return ;
        }
        if(!passwd.equals(this.passwd)) {
            this.passwd = passwd;
            infoChange = true;
            changeCanLogin();
        }
    }

    public void setPasswd_tmp(String passwd_tmp) {
        this.passwd_tmp = passwd_tmp;
    }

    public void setOpenid(String openid) {
        // Unlike the other setters, this marks infoChange on every call, even for the same openid.
        this.openid = openid;
        infoChange = true;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }


    public void setLogin(boolean login) {
        isLogin = login;
    }

    public void setName_tmp(String name_tmp) {
        this.name_tmp = name_tmp;
    }

    public void setSex_tmp(int sex_tmp) {
        this.sex_tmp = sex_tmp;
    }

    public void setPhoneNumb_tmp(String phoneNumb_tmp) {
        this.phoneNumb_tmp = phoneNumb_tmp;
    }



    /**
     * Runs through setName, so a null staged name changes nothing.
     */
    public void saveName_tmp() {
        setName(name_tmp);
    }

    public void saveSex_tmp() {
        setSex(sex_tmp);
    }

    public void savePhoneNumb_tmp() {
        setPhoneNumb(phoneNumb_tmp);
    }

    /**
     * Goes through setPasswd, so a real change also recomputes canLogin.
     */
    public void savePasswd_tmp() {
        setPasswd(passwd_tmp);
    }

    public void resetInfoChange() {
        infoChange = false;
    }
}
