/*
 * Holds the SMTP mail settings that Gson maps from JSON: server, port, encryption, login, sender,
 * an interval, test fields and up to three recipients in the nested RecvEmail. Every field is a
 * reference type with no initial value, so each stays null until JSON or a setter fills it;
 * getTestId alone turns null into 0. equals, hashCode and toString all cover the same eleven
 * fields and skip emailSwitch, emailTestFlag and testId. So two instances that differ only in
 * those three compare equal and print the same.
 */
package com.dallatia.network.dallatia.bean.remotesetting.network.email.configuration;

import com.google.gson.annotations.SerializedName;
import com.dallatia.network.dallatia.base.BaseEncPassword;

import java.io.Serializable;
import java.util.Objects;

public class EmailParameter implements Serializable {

    @SerializedName("base_enc_password")
    private BaseEncPassword baseEncPassword;

    @SerializedName("email_enable")
    private Boolean emailEnable;

    @SerializedName("email_switch")
    private String emailSwitch;

    @SerializedName("email_test_flag")
    private String emailTestFlag;

    @SerializedName("encryption")
    private String encryption;

    @SerializedName("interval_time")
    private Integer intervalTime;

    @SerializedName("password")
    private String password;

    @SerializedName("password_empty")
    private Boolean passwordEmpty;

    /**
     * Nested object whose three recipient slots are filled and compared independently.
     */
    @SerializedName("recvemail")
    private RecvEmail recvemail;

    @SerializedName("sender")
    private String sender;

    @SerializedName("smtp_port")
    private Integer smtpPort;

    @SerializedName("smtp_server")
    private String smtpServer;

    /**
     * Stored boxed so a missing JSON key leaves it null, while the accessors expose a plain int.
     */
    @SerializedName("test_id")
    private Integer testId;

    @SerializedName("username")
    private String username;

    public EmailParameter() {
    }

    /**
     * Compares fields with Objects.equals, so two nulls match; a null in one and a value in the
     * other do not.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final EmailParameter emailParameter = (EmailParameter)o;
        return Objects.equals(emailEnable, emailParameter.emailEnable) &&
               Objects.equals(encryption, emailParameter.encryption) &&
               Objects.equals(smtpPort, emailParameter.smtpPort) &&
               Objects.equals(smtpServer, emailParameter.smtpServer) &&
               Objects.equals(username, emailParameter.username) &&
               Objects.equals(password, emailParameter.password) &&
               Objects.equals(sender, emailParameter.sender) &&
               Objects.equals(recvemail, emailParameter.recvemail) &&
               Objects.equals(passwordEmpty, emailParameter.passwordEmpty) &&
               Objects.equals(intervalTime, emailParameter.intervalTime) &&
               Objects.equals(baseEncPassword, emailParameter.baseEncPassword);
    }

    public BaseEncPassword getBaseEncPassword() {
        return baseEncPassword;
    }

    public String getEmailSwitch() {
        return emailSwitch;
    }

    public String getEmailTestFlag() {
        return emailTestFlag;
    }

    public String getEncryption() {
        return encryption;
    }

    public Integer getIntervalTime() {
        return intervalTime;
    }

    public String getPassword() {
        return password;
    }

    public RecvEmail getRecvemail() {
        return recvemail;
    }

    public String getSender() {
        return sender;
    }

    public Integer getSmtpPort() {
        return smtpPort;
    }

    public String getSmtpServer() {
        return smtpServer;
    }

    /**
     * Unboxes with a null guard: no test_id in the JSON gives 0, while test_id 7 gives 7.
     */
    public int getTestId() {
        return testId == null ? 0 : testId;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Hashes the same eleven fields that equals compares, so equal objects always share a hash
     * code.
     */
    @Override
    public int hashCode() {
        return Objects.hash(emailEnable, encryption, smtpPort, smtpServer, username, password, sender, recvemail,
                passwordEmpty, intervalTime, baseEncPassword);
    }

    /**
     * Returns the boxed value, which may be null; assigning it straight to a boolean throws
     * NullPointerException.
     */
    public Boolean isEmailEnable() {
        return emailEnable;
    }

    /**
     * Like isEmailEnable, may return null when the JSON omitted the key.
     */
    public Boolean isPasswordEmpty() {
        return passwordEmpty;
    }

    public void setBaseEncPassword(final BaseEncPassword baseEncPassword) {
        this.baseEncPassword = baseEncPassword;
    }

    public void setEmailEnable(final Boolean emailEnable) {
        this.emailEnable = emailEnable;
    }

    public void setEmailSwitch(final String emailSwitch) {
        this.emailSwitch = emailSwitch;
    }

    public void setEmailTestFlag(final String emailTestFlag) {
        this.emailTestFlag = emailTestFlag;
    }

    public void setEncryption(final String encryption) {
        this.encryption = encryption;
    }

    public void setIntervalTime(final Integer intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public void setPasswordEmpty(final Boolean passwordEmpty) {
        this.passwordEmpty = passwordEmpty;
    }

    public void setRecvemail(final RecvEmail recvemail) {
        this.recvemail = recvemail;
    }

    public void setSender(final String sender) {
        this.sender = sender;
    }

    public void setSmtpPort(final Integer smtpPort) {
        this.smtpPort = smtpPort;
    }

    public void setSmtpServer(final String smtpServer) {
        this.smtpServer = smtpServer;
    }

    /**
     * Autoboxes the int, so after any call the stored value is never null and getTestId returns
     * exactly what was passed.
     */
    public void setTestId(final int testId) {
        this.testId = testId;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    /**
     * Lists the same eleven fields as equals and leaves out emailSwitch, emailTestFlag and testId.
     */
    @Override
    public String toString() {
        return "EmailParameter{" + "emailEnable=" + emailEnable + ", encryption='" + encryption + '\'' + ", " +
                "smtpPort=" + smtpPort + ", smtpServer='" + smtpServer + '\'' + ", username='" + username + '\'' + "," +
                " password='" + password + '\'' + ", sender='" + sender + '\'' + ", recvemail=" + recvemail + ", " +
                "passwordEmpty=" + passwordEmpty + ", intervalTime=" + intervalTime + ", baseEncPassword=" +
                baseEncPassword + '}';
    }

    /**
     * Three fixed recipient slots keyed recvemail_1 to recvemail_3, each possibly null. Equality
     * is by position: {a, b, null} and {b, a, null} are not equal.
     */
    public static class RecvEmail implements Serializable {

        @SerializedName("recvemail_1")
        private String recvEmail1;

        @SerializedName("recvemail_2")
        private String recvEmail2;

        @SerializedName("recvemail_3")
        private String recvEmail3;

        public RecvEmail() {
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            final RecvEmail that = (RecvEmail)o;
            return Objects.equals(recvEmail1, that.recvEmail1) &&
                   Objects.equals(recvEmail2, that.recvEmail2) &&
                   Objects.equals(recvEmail3, that.recvEmail3);
        }

        public String getRecvEmail1() {
            return recvEmail1;
        }

        public String getRecvEmail2() {
            return recvEmail2;
        }

        public String getRecvEmail3() {
            return recvEmail3;
        }

        @Override
        public int hashCode() {
            return Objects.hash(recvEmail1, recvEmail2, recvEmail3);
        }

        public void setRecvEmail1(final String recvEmail1) {
            this.recvEmail1 = recvEmail1;
        }

        public void setRecvEmail2(final String recvEmail2) {
            this.recvEmail2 = recvEmail2;
        }

        public void setRecvEmail3(final String recvEmail3) {
            this.recvEmail3 = recvEmail3;
        }

        @Override
        public String toString() {
            return "RecvEmail{" + "recvEmail1='" + recvEmail1 + '\'' + ", recvEmail2='" + recvEmail2 + '\'' + ", " +
                    "recvEmail3='" + recvEmail3 + '\'' + '}';
        }
    }
}
