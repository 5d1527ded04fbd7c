/*
 * Serializable request object for account operations: it pairs an account string with its kind and
 * purpose and carries the password, code, country and avatar fields a given step needs. The two
 * static factories fill the first three fields and leave the rest null for the caller to set
 * before the object is passed on.
 */
package com.mm.android.mobilecommon.entity.user;

import java.io.Serializable;

/**
 * An account (phone number or email) with what it is used for (register, reset the password,
 * bind, change, unbind) and the codes and passwords that go with that request.
 */
public class UniAccountUniversalInfo implements Serializable {

    public enum AccountType {
        Phone, Email
    }

    public enum Usage {
        Register, ResetPassword, BindAccount, ChangeAccount, UnBindAccount
    }

    /**
     * Linked third-party accounts; type is the name the server uses.
     */
    public enum ThirdAccountType {
        /**
         * The public type field holds lower-case text distinct from the constant's name(), so
         * Weixin.type is "weixin" while Weixin.name() is "Weixin".
         */
        Weixin("weixin"), Facebook("facebook");

        public final String type;

        ThirdAccountType(String type) {
            this.type = type;
        }
    }

    private String account;
    private AccountType accountType;
    private Usage usage;
    private String password;
    private String originalPassword;
    private String valideCode;
    private String preCountry;
    /**
     * Reuses the avatar type nested in UniUserInfo, so the same icon object can be shared between
     * this request and the profile.
     */
    private UniUserInfo.UserIcon userIcon;

    /**
     * Despite the name, any Usage may be passed and is stored as given; only the account type is
     * fixed to Phone here, and to Email in the sibling factory.
     */
    public static UniAccountUniversalInfo createChangePhoneInfo(String phone, Usage usage) {
        return create(phone, AccountType.Phone, usage);
    }

    public static UniAccountUniversalInfo createChangeEmailInfo(String email, Usage usage) {
        return create(email, AccountType.Email, usage);
    }

    /**
     * Shared by both factories: sets account, accountType and usage through the setters and leaves
     * password, originalPassword, valideCode, preCountry and userIcon null.
     */
    private static UniAccountUniversalInfo create(String account, AccountType type, Usage usage) {
        UniAccountUniversalInfo info = new UniAccountUniversalInfo();
        info.setAccount(account);
        info.setAccountType(type);
        info.setUsage(usage);
        return info;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }

    public Usage getUsage() {
        return usage;
    }

    public void setUsage(Usage usage) {
        this.usage = usage;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOriginalPassword() {
        return originalPassword;
    }

    public void setOriginalPassword(String originalPassword) {
        this.originalPassword = originalPassword;
    }

    public String getValideCode() {
        return valideCode;
    }

    public void setValideCode(String valideCode) {
        this.valideCode = valideCode;
    }

    public String getPreCountry() {
        return preCountry;
    }

    public void setPreCountry(String preCountry) {
        this.preCountry = preCountry;
    }

    public UniUserInfo.UserIcon getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(UniUserInfo.UserIcon userIcon) {
        this.userIcon = userIcon;
    }
}
