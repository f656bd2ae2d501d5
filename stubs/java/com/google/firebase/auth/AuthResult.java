// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry
// serves here: the result of a sign-in, which FirebaseAuth never produces.
package com.google.firebase.auth;

public interface AuthResult {
}
