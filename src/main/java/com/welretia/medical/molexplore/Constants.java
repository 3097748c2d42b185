package com.welretia.medical.molexplore;

/**
 * Values shared by the screens and services.
 */
public class Constants {

    /**
     * Addresses of the RSS feeds that the news service reads: the news screen fills it from the
     * default SharedPreferences string "NEWS_FEEDS" (addresses separated by spaces).
     */
    public static String[] feeds = {};

    /**
     * Sun-protection recommendations, mildest first: RecommendationsFragment shows the first ones, as
     * many as the UV index calls for. The names are their title strings; the resources are the names of
     * their icons, in the order RecomendationsFooterAdapter gives the dialogs (glasses, hat, clothes,
     * sunscreen, shade, time in the sun, home).
     */
    public static String[] recomendations = {"sunglasses", "puthat", "extraclothes", "sunprotection",
            "stayonshadow", "limitsunexposition", "stayathome"};

    /**
     * Same order and length as recomendations: entry i is the icon of recommendation i, so an
     * addition or a reorder must be made in both arrays.
     */
    public static String[] recommendationsResources = {"icono_indiceuv_gafas", "icono_indiceuv_sombrero",
            "icono_indiceuv_ropa", "icono_indiceuv_crema", "icono_indiceuv_sombrilla", "icono_indiceuv_tiempo",
            "icono_indiceuv_casa"};

    /*
     * Skin test: what its pages index with the stored answers. Colours are colour resources, mole
     * pictures drawables. Lips take half the skin index, shadows the skin index and eyebrows the
     * hair index, so those arrays are as long as these need; mole picture 0 is "no moles".
     */
    public static int[] skinColors = {R.color.skin_1, R.color.skin_2, R.color.skin_3,
            R.color.skin_4, R.color.skin_5, R.color.skin_6};
    /**
     * Three colours for six skin tones, since lips take half the skin index: skin 0 and 1 give
     * lips 0, and skin 5 gives lips 2.
     */
    public static int[] lipsColors = {R.color.lips_1, R.color.lips_2, R.color.lips_3};
    /**
     * Six entries, one per skin tone, because shadows use the skin index unchanged.
     */
    public static int[] shadowColors = {R.color.shadow_1, R.color.shadow_2, R.color.shadow_3,
            R.color.shadow_4, R.color.shadow_5, R.color.shadow_6};
    public static int[] hairColors = {R.color.hair_blond, R.color.hair_red, R.color.hair_light_brown,
            R.color.hair_dark_brown, R.color.hair_black};
    /**
     * Five entries, the same count and order as hairColors, because eyebrows use the hair index.
     */
    public static int[] eyebrowsColors = {R.color.eyebrows_blond, R.color.eyebrows_red,
            R.color.eyebrows_light_brown, R.color.eyebrows_dark_brown, R.color.eyebrows_black};
    public static int[] eyesColors = {R.color.eyes_blue, R.color.eyes_grey, R.color.eyes_green,
            R.color.eyes_hazel, R.color.eyes_brown};
    /**
     * Male and female arrays keep the same length and order, since one stored answer picks from
     * either.
     */
    public static int[] dotsImagesMale = {R.drawable.hombre_pecas_0, R.drawable.hombre_pecas_1,
            R.drawable.hombre_pecas_2, R.drawable.hombre_pecas_3};
    public static int[] dotsImagesFemale = {R.drawable.mujer_pecas_0, R.drawable.mujer_pecas_1,
            R.drawable.mujer_pecas_2, R.drawable.mujer_pecas_3};
}
