// Stand-in for TalkingData's account: it records every call it gets (see TalkingDataGA).
package com.tendcloud.tenddata;

public class TDGAAccount {

    /**
     * Holds only REGISTERED; TalkingData's type also lists others, such as ANONYMOUS.
     */
    public enum AccountType { REGISTERED }

    public enum Gender { UNKNOW, MALE, FEMALE }

    public static TDGAAccount setAccount(String accountId) {
        TalkingDataGA.record("setAccount", accountId);
        return new TDGAAccount();
    }

    public void setAccountType(AccountType type) {
        TalkingDataGA.record("setAccountType", type);
    }

    public void setAccountName(String name) {
        TalkingDataGA.record("setAccountName", name);
    }

    public void setGameServer(String server) {
        TalkingDataGA.record("setGameServer", server);
    }

    public void setLevel(int level) {
        TalkingDataGA.record("setLevel", level);
    }

    public void setGender(Gender gender) {
        TalkingDataGA.record("setGender", gender);
    }
}
