package com.telrivik.blaguesrepartiesen;

import android.view.MotionEvent;
import android.view.View;

class MonToucherListner implements View.OnTouchListener {

    // Kept between events: the press gives the start, a move past it raises leve, the lift reads it.
    double xDepart=0;
    boolean leve=false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action= event.getActionMasked();

        double yDepart;
        double tolerance=15;


        double xCourant;


        // permet bien de recupere le prémier click
        if (action==MotionEvent.ACTION_DOWN)
        {
            xDepart=event.getX();
            yDepart=event.getY();
            VannesActivity.numeroBlague.setText("x = "+xDepart+" y = "+yDepart);
        }


        // permet de déterminer précisement quand est que le sdoigt a bougé
        if (action==MotionEvent.ACTION_MOVE)
        {
            xCourant=event.getX();

            if (event.getX()>(xDepart+tolerance))
            {
                leve=true;

                VannesActivity.numeroBlague.setText(""+xCourant);
            }
        }


        // permet de ne pas dépasser l'abcisse d'arret
        if (action==MotionEvent.ACTION_UP && leve)
        {
            leve=false;
            VannesActivity.blagueNumero=VannesActivity.blagueNumero+1;
            VannesActivity.seekBar.setProgress(VannesActivity.blagueNumero);
            VannesActivity.numeroBlague.setText("leve = "+leve);
        }



        // Returning true consumes every event, so the view's own click and scroll handling never
        // receives them.
        return true;


    }
}
