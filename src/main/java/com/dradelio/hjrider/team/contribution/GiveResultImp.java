/*
 * Callback carrying one boolean; VIPGiveActivity reloads when it is true.
 */
package com.dradelio.hjrider.team.contribution;

public interface GiveResultImp {
    void giveResulCallBack(boolean s);
}
