package com.zaldedex.belkastrelka.interfaces;

import android.view.View;

public interface Interface {
    /**
     * Receives a tap on a list row; position is the row's index in the adapter's list.
     */
    interface ItemClickListener {
        /**
         * position can be RecyclerView.NO_POSITION (-1); check it before indexing a list.
         */
        void onClick(View view, int position);
    }
}
