// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry
// serves here: a signed-in user. FirebaseAuth never signs anyone in, so none is made.
package com.google.firebase.auth;

public abstract class FirebaseUser {
    public abstract String getEmail();
}
