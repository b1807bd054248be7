package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Play services' one-tap Google sign-in client (play-services-auth), which the device here cannot run.
 * The device's Google account is the email a run gives in the system property {@code galsatia.google.account}.
 * {@link #beginSignIn} answers with the account chooser's PendingIntent; choosing the account returns that intent as
 * the result, carrying a Google ID token for the account (an unsigned JWT with the email, the requesting server
 * client id as audience and the request's nonce), which {@link #getSignInCredentialFromIntent} reads back.
 * Without an account, beginSignIn fails as Play services does when it finds no credential.
 */
public final class SignInClient {

    static final String ACTION_CHOOSE_ACCOUNT = "com.google.android.gms.auth.api.identity.CHOOSE_ACCOUNT";
    static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.api.identity.ID_TOKEN";

    private final Context context;

    SignInClient(Context context) {
        this.context = context;
    }

    public Task<BeginSignInResult> beginSignIn(BeginSignInRequest request) {
        String email = System.getProperty("galsatia.google.account");
        if (email == null || email.isEmpty()) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED, "Cannot find a matching credential.")));
        }
        BeginSignInRequest.GoogleIdTokenRequestOptions options = request.getGoogleIdTokenRequestOptions();
        long now = System.currentTimeMillis() / 1000;
        String token;
        try {
            JSONObject claims = new JSONObject().put("iss", "https://accounts.google.com").put("aud", options.getServerClientId())
                    .put("sub", email).put("email", email).put("nonce", options.getNonce()).put("iat", now).put("exp", now + 3600);
            token = encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + encode(claims.toString()) + ".";
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
        Intent chooser = new Intent(ACTION_CHOOSE_ACCOUNT).setPackage(context.getPackageName()).putExtra(EXTRA_ID_TOKEN, token);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, chooser, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        return Tasks.forResult(new BeginSignInResult(pendingIntent));
    }

    public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
        String token = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        if (token == null) throw new ApiException(Status.RESULT_INTERNAL_ERROR);
        String email;
        try {
            email = new JSONObject(new String(Base64.decode(token.split("\\.")[1], Base64.URL_SAFE), StandardCharsets.UTF_8)).getString("email");
        } catch (JSONException | IllegalArgumentException e) {
            throw new ApiException(Status.RESULT_INTERNAL_ERROR);
        }
        return new SignInCredential(email, null, null, null, null, null, token, null, null);
    }

    private static String encode(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
