/*
 * Declares what callers may do with the verification state. They can read the cached result or a
 * scene's full status, start queries with or without a scene, and register listeners that hear of
 * changes.
 */
package com.lorvonix.biz.verify;

import android.content.Context;

import com.lorvonix.biz.verify.data.AuthenticateResult;
import com.lorvonix.biz.verify.data.UserAuthStatus;
import com.lorvonix.biz.verify.listener.DataChangeListener;

/** The signed-in user's verification states: cached results, their refresh and change listeners. */
public interface AuthVerifyService {

    AuthenticateResult getAuthResult();

    void addDataChangeListener(DataChangeListener listener);

    void removeDataChangeListener(DataChangeListener listener);

    void query();

    void query(Context context, int sceneId);

    void queryAllStatus(int sceneId);

    void queryForBlock();

    UserAuthStatus getAllAuthStatus(int sceneId);

    boolean getSevenDayLimit();
}
