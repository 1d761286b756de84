package com.telrivik.blaguesrepartiesen;

import android.view.View;

//classe pour diminuer de 1 le numero de la vanne affichée
class monClickListenerDiminuer implements View.OnClickListener {
    /**
     * Wraps from 0 round to max, then moves the shared seek bar to the new position.
     */
    public void onClick(View v) {
        if(VannesActivity.blagueNumero<=0){
            VannesActivity.blagueNumero=VannesActivity.max;
        }else{
            VannesActivity.blagueNumero-=1;
        }
        VannesActivity.seekBar.setProgress(VannesActivity.blagueNumero);
    }
}
