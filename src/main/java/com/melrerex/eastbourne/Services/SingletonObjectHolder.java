/*
 * Keeps a process-wide list of PhotoModel objects behind a lazily created singleton. The list
 * itself is static, so every caller shares the same contents.
 */
package com.melrerex.eastbourne.Services;

import com.melrerex.eastbourne.Data.Functional.PhotoModel;

import java.util.ArrayList;
import java.util.List;

public class SingletonObjectHolder {

    private static  List<PhotoModel> models = new ArrayList<>();
    private static SingletonObjectHolder instance;

    private SingletonObjectHolder(){

    }
    public static SingletonObjectHolder shared(){
        if(instance == null){
            instance = new SingletonObjectHolder();
        }
        return instance;
    }

    public void addModel(PhotoModel model){
        models.add(model);
    }

    public void addModels(List<PhotoModel> values){
        for (PhotoModel item : values){
            addModel(item);
        }
    }

    public  List<PhotoModel> getModels(){
        // Returns the live list, so callers see and can change the held models directly.
        return models;
    }

    public void clear(){
        // Swaps in a new list instead of emptying the old one, so a list obtained earlier from
        // getModels keeps its former contents.
        models = new ArrayList<>();
    }
}
