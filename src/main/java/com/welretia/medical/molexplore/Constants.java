package com.welretia.medical.molexplore;

/**
 * Values shared by the screens and services.
 */
public class Constants {

    /**
     * Addresses of the RSS feeds that the news service reads.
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

    public static String[] recommendationsResources = {"icono_indiceuv_gafas", "icono_indiceuv_sombrero",
            "icono_indiceuv_ropa", "icono_indiceuv_crema", "icono_indiceuv_sombrilla", "icono_indiceuv_tiempo",
            "icono_indiceuv_casa"};
}
