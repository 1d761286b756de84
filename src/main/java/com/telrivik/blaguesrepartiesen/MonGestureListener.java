package com.telrivik.blaguesrepartiesen;

import android.view.GestureDetector;
import android.view.MotionEvent;

 /**
  * Horizontal flings step through the jokes, wrapping between 0 and VannesActivity.max.
  */
 class MonGestureListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        //valeur du pixel de tolerance autour de l'axe des x de l'ecran
        int xToucher=50;

        //différence en valeur absolue de tocuher initiale et finale sur les y
        double differenceY=Math.abs(e1.getY()-e2.getY());

        //différence en valeur absolue de tocuher initiale et finale sur les x
        double differenceX=Math.abs(e1.getX()-e2.getX());


        // Only flings that are mostly horizontal change the joke.
        if (differenceX>differenceY)
        {
            // A right-to-left move of more than 50 px goes to the next joke; after max it wraps to
            // 0.
            if ((e1.getX()-e2.getX())>xToucher)
            {
                if (VannesActivity.blagueNumero>=VannesActivity.max)
                {
                    VannesActivity.blagueNumero=0;
                }
                else
                {
                    VannesActivity.blagueNumero++;
                }

                VannesActivity.seekBar.setProgress(VannesActivity.blagueNumero);
            }
            else if ((e1.getX()-e2.getX())<-xToucher)
            {
                if (VannesActivity.blagueNumero<=0)
                {
                    VannesActivity.blagueNumero=VannesActivity.max;
                }
                else
                {
                    VannesActivity.blagueNumero--;
                }

                VannesActivity.seekBar.setProgress(VannesActivity.blagueNumero);
            }
        }

        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }
}
