package com.zaldedex.belkastrelka;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    private final Uri DATA_URI = Uri.parse("content://com.zaldedex.belkastrelka.providers.BELKA/data");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned cursor is discarded; the query only touches the provider before the main
        // screen opens.
        getContentResolver().query(DATA_URI, null, null, null, null);

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing keeps the splash screen out of the back stack.
        finish();
    }
}
