/*
 * Holds one order's payment figures as strings and fills some of them from a JSON object through
 * fromJson, which returns the same instance so the call can follow construction directly. Only the
 * restaurant, customer, item count, subcharge, coupon, amounts, promo discount and loyalty points
 * come from JSON. The menu, delivery, location, promo code, address, comment, pay mode and
 * delivery time fields are set only through their setters.
 */
package in.velrazo.entity;

import org.json.JSONObject;

public class PaymentDetail implements IJConverter{
    /**
     * Five fields start as empty strings: deliveryOption, locationId, promoCode, isUsedLoylity and
     * payMode. Their getters return "" rather than null before a setter runs, while every other
     * field stays null until it is set or parsed.
     */
    private String restoId,menuId,custId,totalItems,subcharge,coupon,loyalityPoint,totalAmount,netAmount,deliveryOption="",
            locationId="",promoCode="",isUsedLoylity="",promoDiscount,addressId,comment,payMode="",deliveryTime;


    @Override
    public JSONObject toJson() {
        return null;
    }

    /**
     * A null argument changes nothing and returns the object as it was. The JSON keys mix snake
     * case (resto_id, cust_id) with camel case, so a key renamed on the server just reads as "".
     * Any exception is printed, and fields assigned before it keep their new values.
     */
    @Override
    public Object fromJson(JSONObject jObject) {
        if (jObject != null) {
            try {
                setRestoId(jObject.optString("resto_id"));
                setCustId(jObject.optString("cust_id"));
                setTotalItems(jObject.optString("totalItems"));
                setSubcharge(jObject.optString("subcharge"));
                setCoupon(jObject.optString("coupon"));
                setTotalAmount(jObject.optString("totalAmount"));
                setNetAmount(jObject.optString("netAmount"));
                setPromoDiscount(jObject.optString("promoDiscount"));
                // the server may send the literal text "null" for missing points
                if(jObject.optString("loyalityPoint")!=null&&jObject.optString("loyalityPoint").equalsIgnoreCase("null")){
                    setLoyalityPoint("");
                }else{
                    setLoyalityPoint(jObject.optString("loyalityPoint"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public String getRestoId() {
        return restoId;
    }

    public void setRestoId(String restoId) {
        this.restoId = restoId;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(String totalItems) {
        this.totalItems = totalItems;
    }

    public String getSubcharge() {
        return subcharge;
    }

    public void setSubcharge(String subcharge) {
        this.subcharge = subcharge;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getLoyalityPoint() {
        return loyalityPoint;
    }

    public void setLoyalityPoint(String loyalityPoint) {
        this.loyalityPoint = loyalityPoint;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(String netAmount) {
        this.netAmount = netAmount;
    }

    public String getDeliveryOption() {
        return deliveryOption;
    }

    public void setDeliveryOption(String deliveryOption) {
        this.deliveryOption = deliveryOption;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getIsUsedLoylity() {
        return isUsedLoylity;
    }

    public void setIsUsedLoylity(String isUsedLoylity) {
        this.isUsedLoylity = isUsedLoylity;
    }

    public String getPromoDiscount() {
        return promoDiscount;
    }

    public void setPromoDiscount(String promoDiscount) {
        this.promoDiscount = promoDiscount;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPayMode() {
        return payMode;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }
}
