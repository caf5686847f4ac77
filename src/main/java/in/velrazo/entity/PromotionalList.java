/*
 * Describes one promotion as strings filled from a JSON object by fromJson, which returns the same
 * instance. Every field except restoid comes from JSON, mostly under a key of the same name;
 * restoid is set only through its setter.
 */
package in.velrazo.entity;

import org.json.JSONObject;

public class PromotionalList implements IJConverter{
    /**
     * All fields stay null until fromJson or a setter assigns them. After a fromJson call that
     * completes, every field but restoid is non-null, since optString falls back to "".
     */
    private String pid,pro_type,pro_type_name,disamount,pcode,startdate,enddate,status,promotionalmessage,restoid;

    @Override
    public JSONObject toJson() {
        return null;
    }

    /**
     * A null object leaves all fields unchanged. The reads run in order inside one try block, so
     * an exception skips the remaining reads, prints its stack trace and still returns the partly
     * filled object.
     */
    @Override
    public Object fromJson(JSONObject jObject) {
        if (jObject != null) {
            try {
                setPid(jObject.optString("pid"));
                setPro_type(jObject.optString("pro_type"));
                // optString gives "" when the key is absent, unlike getString. A missing field
                // therefore leaves no null and does not stop parsing, so every later field is
                // still read.
                setPro_type_name(jObject.optString("pro_type_name"));
                setDisamount(jObject.optString("disamount"));
                setPcode(jObject.optString("pcode"));
                // startdate uses optString as well, so a missing start date becomes "" and does
                // not stop parsing.
                setStartdate(jObject.optString("startdate"));
                setEnddate(jObject.optString("enddate"));
                setStatus(jObject.optString("status"));
                // The message text comes from the "description" key, not from a key named after
                // the field, so renaming either side breaks this mapping.
                setPromotionalmessage(jObject.optString("description"));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPro_type() {
        return pro_type;
    }

    public void setPro_type(String pro_type) {
        this.pro_type = pro_type;
    }

    public String getPro_type_name() {
        return pro_type_name;
    }

    public void setPro_type_name(String pro_type_name) {
        this.pro_type_name = pro_type_name;
    }

    public String getDisamount() {
        return disamount;
    }

    public void setDisamount(String disamount) {
        this.disamount = disamount;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPromotionalmessage() {
        return promotionalmessage;
    }

    public void setPromotionalmessage(String promotionalmessage) {
        this.promotionalmessage = promotionalmessage;
    }

    public String getRestoid() {
        return restoid;
    }

    public void setRestoid(String restoid) {
        this.restoid = restoid;
    }
}
