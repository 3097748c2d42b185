/*
 * onCreate records the instance before the superclass's onCreate runs, so getInstance returns it
 * from then on, and returns null before that.
 */
package com.welretia.medical.molexplore.application;

public final class MolexploreApplication_
    extends MolexploreApplication
{

    private static MolexploreApplication INSTANCE_;

    public static MolexploreApplication getInstance() {
        return INSTANCE_;
    }

    @Override
    public void onCreate() {
        INSTANCE_ = this;
        super.onCreate();
    }

}
