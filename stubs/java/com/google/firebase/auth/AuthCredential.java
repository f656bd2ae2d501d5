// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry
// serves here: a credential to sign in with. FirebaseAuth refuses every sign-in, so it holds nothing.
package com.google.firebase.auth;

public class AuthCredential {
    AuthCredential() {
    }
}
