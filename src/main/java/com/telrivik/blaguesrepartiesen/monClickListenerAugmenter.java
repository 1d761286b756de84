package com.telrivik.blaguesrepartiesen;

import android.view.View;

//Classe pour augmenter de 1 le numero de la vanne affichée
class monClickListenerAugmenter implements View.OnClickListener {
    /**
     * Wraps from max back to 0, then moves the shared seek bar to the new position.
     */
    public void onClick(View v) {
        if(VannesActivity.blagueNumero>=VannesActivity.max){
            VannesActivity.blagueNumero=0;
        }else{
            VannesActivity.blagueNumero+=1;
        }
        VannesActivity.seekBar.setProgress(VannesActivity.blagueNumero);
    }
}
