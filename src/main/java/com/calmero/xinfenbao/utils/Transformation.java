/*
 * Translates between paired string-array resources. Each forward method finds a given entry's
 * index in the first array of a pair and returns the entry at the same index in the second array.
 * Each reverse method does the opposite lookup. Both directions reload the arrays from the shared
 * Context on every call, so they rely on the two arrays of a pair lining up index by index.
 * getInstance must run before any lookup, no match yields null, and with duplicates the first
 * match wins.
 */
package com.calmero.xinfenbao.utils;

import android.content.Context;

import com.calmero.xinfenbao.R;

public class Transformation {

    private static Transformation transformation;
    /**
     * Static and shared by the single instance; every getInstance call overwrites it, so lookups
     * use whichever Context was passed most recently.
     */
    private static Context mContext;

    /**
     * The instance is created lazily only once, but the Context is replaced on each call.
     */
    public static Transformation getInstance(Context context){
        mContext = context;
        if(transformation == null){
            transformation = new Transformation();
        }

        return transformation;
    }

    /**
     * 婚姻
     * @return
     */
    public String stvMarital(String type){
        // Nothing is cached between calls, and type must be non-null because equals is invoked on
        // it.
        String[] marital_type = mContext.getResources().getStringArray(R.array.marital_type);
        String[] marital_value = mContext.getResources().getStringArray(R.array.marital_value);

        // Linear scan: if type equals marital_type[2], the result is marital_value[2]; with no
        // match the loop ends and null is returned.
        for (int i=0;i<marital_type.length;i++){
            if(type.equals(marital_type[i])){
                return marital_value[i];
            }
        }

        return null;
    }

    /**
     * 婚姻
     * @return
     */
    public String vtsMarital(String value){
        String[] marital_type = mContext.getResources().getStringArray(R.array.marital_type);
        String[] marital_value = mContext.getResources().getStringArray(R.array.marital_value);

        // Reverse of stvMarital: a match at marital_value[i] returns marital_type[i], so value
        // must be non-null.
        for (int i=0;i<marital_value.length;i++){
            if(value.equals(marital_value[i])){
                return marital_type[i];
            }
        }

        return null;
    }

    /**
     * 学历
     * @return
     */
    public String stvEducation(String type){
        String[] education = mContext.getResources().getStringArray(R.array.education);
        String[] education_value = mContext.getResources().getStringArray(R.array.education_value);

        // The same index lookup, from an education entry to its education_value counterpart.
        for (int i=0;i<education.length;i++){
            if(type.equals(education[i])){
                return education_value[i];
            }
        }

        return null;
    }

    /**
     * 学历
     * @return
     */
    public String vstEducation(String value){
        String[] education = mContext.getResources().getStringArray(R.array.education);
        String[] education_value = mContext.getResources().getStringArray(R.array.education_value);

        // The loop bound comes from education while the comparison reads education_value, so
        // education_value must be at least as long as education.
        for (int i=0;i<education.length;i++){
            if(value.equals(education_value[i])){
                return education[i];
            }
        }

        return null;
    }

    /**
     * 所在行业
     * @return
     */
    public String stvIndustry(String type){
        String[] industry = mContext.getResources().getStringArray(R.array.industry);
        String[] industry_value = mContext.getResources().getStringArray(R.array.industry_value);

        // Forward industry lookup; the first matching index decides the result.
        for (int i=0;i<industry.length;i++){
            if(type.equals(industry[i])){
                return industry_value[i];
            }
        }

        return null;
    }

    /**
     * 所在行业
     * @return
     */
    public String vstIndustry(String value){
        String[] industry = mContext.getResources().getStringArray(R.array.industry);
        String[] industry_value = mContext.getResources().getStringArray(R.array.industry_value);

        // Reverse industry lookup; null when value is absent from industry_value.
        for (int i=0;i<industry_value.length;i++){
            if(value.equals(industry_value[i])){
                return industry[i];
            }
        }

        return null;
    }

    /**
     * 公司职位
     * @param type
     * @return
     */
    public String stvWorkposition(String type){
        String[] workposition = mContext.getResources().getStringArray(R.array.workposition);
        String[] workposition_value = mContext.getResources().getStringArray(R.array.workposition_value);

        // Forward position lookup; null when type is not in workposition.
        for (int i=0;i<workposition.length;i++){
            if(type.equals(workposition[i])){
                return workposition_value[i];
            }
        }

        return null;
    }

    /**
     * 公司职位
     * @param value
     * @return
     */
    public String vstWorkposition(String value){
        String[] workposition = mContext.getResources().getStringArray(R.array.workposition);
        String[] workposition_value = mContext.getResources().getStringArray(R.array.workposition_value);

        // Reverse position lookup by index into workposition.
        for (int i=0;i<workposition_value.length;i++){
            if(value.equals(workposition_value[i])){
                return workposition[i];
            }
        }

        return null;
    }

    public String stvRelationship(String type){
        String[] relationships = mContext.getResources().getStringArray(R.array.relationship);
        String[] relationships_value = mContext.getResources().getStringArray(R.array.relationship_value);

        // Forward relationship lookup, paired by index with relationship_value.
        for (int i=0;i<relationships.length;i++){
            if(type.equals(relationships[i])){
                return relationships_value[i];
            }
        }

        return null;
    }

    public String vstRelationship(String value){
        String[] relationships = mContext.getResources().getStringArray(R.array.relationship);
        String[] relationships_value = mContext.getResources().getStringArray(R.array.relationship_value);

        // Reverse relationship lookup; the first matching index is returned, else null.
        for (int i=0;i<relationships_value.length;i++){
            if(value.equals(relationships_value[i])){
                return relationships[i];
            }
        }

        return null;
    }

}
