// Stand-in for Firebase's instance ID service (the ID service is not rebuilt here): a delete is
// written to the log under the tag "FirebaseInstanceId".
package com.google.firebase.iid;

import android.util.Log;

import java.io.IOException;

public class FirebaseInstanceId {

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId();
    }

    public void deleteInstanceId() throws IOException {
        Log.i("FirebaseInstanceId", "deleteInstanceId");
    }
}
