package com.zaldedex.belkastrelka;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    private final Uri DATA_URI = Uri.parse("content://com.zaldedex.belkastrelka.providers.BELKA/data");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The query only touches the provider before the main screen opens, so its cursor is
        // closed at once.
        Cursor cursor = getContentResolver().query(DATA_URI, null, null, null, null);
        if (cursor != null) {
            cursor.close();
        }

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing keeps the splash screen out of the back stack.
        finish();
    }
}
