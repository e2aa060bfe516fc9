/* Stand-in for the Umeng push SDK (com.umeng.message): the served AAR needs classes it does not
 * ship and can't run here. Only the members the app calls. */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
