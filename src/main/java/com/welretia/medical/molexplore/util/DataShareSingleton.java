/*
 * Holds one shared instance carrying an int indexofGame, a long last_date and a Dot, so code
 * elsewhere can read and write these values through getInstance.
 */
package com.welretia.medical.molexplore.util;

import com.welretia.medical.molexplore.domain.entity.Dot;

public class DataShareSingleton {
    private static DataShareSingleton dataShareSingleton;

    private int indexofGame=0;
    private long last_date=0;
    private Dot dot=null;

    private DataShareSingleton (){

    }


    /**
     * Created on the first call; later calls return that same object, whose fields start at 0, 0
     * and null.
     */
    public static DataShareSingleton getInstance(){
        if (dataShareSingleton==null)
            dataShareSingleton=new DataShareSingleton();
        return dataShareSingleton;
    }

    public int getIndexofGame() {
        return indexofGame;
    }

    public void setIndexofGame(int indexofGame) {
        this.indexofGame = indexofGame;
    }

    public long getLast_date() {
        return last_date;
    }

    public void setLast_date(long last_date) {
        this.last_date = last_date;
    }

    public Dot getDot() {
        return dot;
    }

    public void setDot(Dot dot) {
        this.dot = dot;
    }
}
