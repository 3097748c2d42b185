/*
 * Parses JSON into domain entities with one shared Gson instance held in an application-wide
 * singleton. Every registered entity type goes through one general converter, and AuthPojo goes
 * through AuthConverter. convertObjectsStream turns a response body into a demand-paced
 * Observable: the initial state opens a reader and steps into a top-level array, each request
 * reads one element, and the body is closed when the stream's life ends.
 */
package com.welretia.medical.molexplore.service.api.converter;

import androidx.annotation.NonNull;

import com.welretia.medical.molexplore.domain.entity.AbstractAuditableEntity;
import com.welretia.medical.molexplore.domain.entity.Alarm;
import com.welretia.medical.molexplore.domain.entity.BodyPart;
import com.welretia.medical.molexplore.domain.entity.Dot;
import com.welretia.medical.molexplore.domain.entity.DotImage;
import com.welretia.medical.molexplore.domain.entity.MolexploreUser;
import com.welretia.medical.molexplore.domain.entity.Profile;
import com.welretia.medical.molexplore.domain.entity.ProfileBodyPart;
import com.welretia.medical.molexplore.domain.entity.ProfileTestInfo;
import com.welretia.medical.molexplore.domain.entity.ZoneImage;
import com.welretia.medical.molexplore.service.api.AuthPojo;
import com.welretia.medical.molexplore.service.api.converter.domainconverters.GeneralConverter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func2;
import rx.observables.SyncOnSubscribe;

@EBean(scope = EBean.Scope.Singleton)
public class GsonConverter {

    /**
     * This single converter is registered for every entity type below, and convertObjectsStream
     * sets its current class, for its own thread, before each element it reads.
     */
    private GeneralConverter generalConverter = new GeneralConverter();
    /**
     * Registration is by exact class, so a type not listed here, such as Question or Answer, falls
     * back to Gson's default reflective handling.
     */
    private Gson gson = new GsonBuilder()
                .registerTypeAdapter(AbstractAuditableEntity.class, generalConverter)
                .registerTypeAdapter(MolexploreUser.class,generalConverter)
                .registerTypeAdapter(Profile.class,generalConverter)
                .registerTypeAdapter(BodyPart.class, generalConverter)
                .registerTypeAdapter(ProfileBodyPart.class, generalConverter)
                .registerTypeAdapter(Dot.class, generalConverter)
                .registerTypeAdapter(AuthPojo.class,new AuthConverter())
                .registerTypeAdapter(DotImage.class, generalConverter)
                .registerTypeAdapter(ZoneImage.class, generalConverter)
                .registerTypeAdapter(Alarm.class, generalConverter)
                .registerTypeAdapter(ProfileTestInfo.class, generalConverter)
                .create();

    /**
     * Exposes the configured instance so callers parse and serialize with the same adapters.
     */
    public Gson getGson(){
        return gson;
    }

    @NonNull
    public <T> Observable<T> convertObjectsStream(final ResponseBody responseBody, final Class<T> clazz) {
        // For a plain class the token's type is the class itself; it is computed once and reused
        // for every element.
        final Type type = TypeToken.get(clazz)
                .getType();

        // SyncOnSubscribe calls the next function once per requested item, so each call emits at
        // most one element and downstream demand paces reading from the body.
        return Observable.create(SyncOnSubscribe.createStateful(
                new Func0<JsonReader>() {
                    @Override
                    public JsonReader call() {
                        final JsonReader reader = gson.newJsonReader(responseBody.charStream());
                        try {
                            // Stepping into the array lets each later fromJson call read a single
                            // element; a top-level object is left as it is and read as the only
                            // element.
                            if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                                reader.beginArray();//para que deserialice objetos y no array de objetos
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // The body is closed and the error goes to the subscriber.
                            responseBody.close();
                            throw new RuntimeException(e);
                        }
                        return reader;
                    }
                },
           new Func2<JsonReader, Observer<? super T>, JsonReader>() {
               @Override
               public JsonReader call(JsonReader jsonReader, Observer<? super T> observer) {
                   // Without a reader there is nothing to read, so the stream completes.
                   if(jsonReader == null){
                       observer.onCompleted();
                       return null;
                   }
                   try{
                       // Inside the array, hasNext turns false at the closing bracket, and the
                       // END_DOCUMENT check covers the end of a lone object. For a body [a, b] the
                       // stream emits a, then b, then completes on the third call.
                       if (jsonReader.hasNext() && jsonReader.peek() != JsonToken.END_DOCUMENT){
                           generalConverter.setCurrentClass(clazz);
                           observer.onNext(gson.fromJson(jsonReader,type));
                       }else{
                           observer.onCompleted();
                       }
                   }catch ( Exception e){
                       e.printStackTrace();
                       observer.onError(e);
                   }
                   // Returning the same reader keeps it as state for the next call, so parsing
                   // resumes where this element ended.
                   return jsonReader;
               }
           },
           new Action1<JsonReader>() {
               // Closes the body, and with it the connection, when the stream ends or is unsubscribed.
               @Override
               public void call(JsonReader jsonReader) {
                   responseBody.close();
               }
           }
        ));
    }

}
