/*
 * Builds the item list shown for each named thali and checks a customer's selection against
 * per-category limits, warning through Android toasts. The constructor fills the rice, naan, roti
 * and dessert lists once, while curries and vegThali are shared scratch lists that every check*
 * method clears and refills. The get*Logic validators count against curries as it stands, so
 * getSelectedThali must run with the same name before getThaliChekValid, or the curry count uses
 * whichever thali was built last. getSelectedThali returns the vegThali field itself, so building
 * another thali rewrites a list handed out earlier.
 */
package in.velrazo.entity;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

public class ThaliTemp {
    /**
     * Curry choices of the thali built last; each check* method refills it and the validators read
     * it.
     */
    private ArrayList<String>curries=new ArrayList<>();
    private ArrayList<String>naan=new ArrayList<>();
    private ArrayList<String>roties=new ArrayList<>();
    private ArrayList<String>desssert=new ArrayList<>();
    private ArrayList<String>rice=new ArrayList<>();
    /**
     * Full item list of the thali built last, returned by the check* methods and getSelectedThali;
     * it is reused for every thali, including those with chicken curries.
     */
    private ArrayList<String>vegThali=new ArrayList<>();

    public ThaliTemp(){
        initThali();
    }

    /**
     * Names match ignoring case, so "kulcha thali" selects checkKulchaThali. An unknown name
     * returns a new empty list and leaves the shared lists untouched, and a null name throws
     * NullPointerException at the first comparison.
     */
    public ArrayList<String> getSelectedThali(String thaliName){
        ArrayList<String>thali=new ArrayList<>();
        if(thaliName.equalsIgnoreCase("PUNJABI VEG THALI")){
            thali= checkPunjabiThali();
        }
        if(thaliName.equalsIgnoreCase("NON VEG THALI")){
            thali= checkNonVegThali();
        }
        if(thaliName.equalsIgnoreCase("SPECIAL SAAG THALI")){
            thali= checkSaagThali();
        }
        if(thaliName.equalsIgnoreCase("KULCHA THALI")){
            thali= checkKulchaThali();
        }
        if(thaliName.equalsIgnoreCase("VEG TIFFIN")){
            thali= checkVegTiffin();
        }
        if(thaliName.equalsIgnoreCase("NON VEG TIFFIN")){
            thali= checkNonVegTffin();
        }
        if(thaliName.equalsIgnoreCase("FAMILY DEAL")){
            thali= checkFamilyDeal();
        }
        return  thali;
    }

    /**
     * The result starts as true, so an unknown name passes. The names are distinct, so at most one
     * validator runs, and it reads the curries list left by the latest check* call.
     */
    public boolean getThaliChekValid(Context context,ArrayList<String>sIngredients,String thaliName){
        boolean flag=true;
        if(thaliName.equalsIgnoreCase("PUNJABI VEG THALI")){
            flag= getPunjabiThaliLogic(context,sIngredients);
        }
        if(thaliName.equalsIgnoreCase("NON VEG THALI")){
            flag= getNonVegThaliLogic(context,sIngredients);
        }
        if(thaliName.equalsIgnoreCase("SPECIAL SAAG THALI")){
            flag= getSaagThaliLogic(context,sIngredients);
        }
        if(thaliName.equalsIgnoreCase("KULCHA THALI")){
            flag= getKulchaThaliLogic(context,sIngredients);
        }
        if(thaliName.equalsIgnoreCase("VEG TIFFIN")){
            flag= getVegTiffinLogic(context,sIngredients);
        }
        if(thaliName.equalsIgnoreCase("NON VEG TIFFIN")){
            flag= getNonVegTiffinLogic(context,sIngredients);
        }
        if(thaliName.equalsIgnoreCase("FAMILY DEAL")){
            flag= getFamilyDealLogic(context,sIngredients);
        }
        return  flag;
    }

    /**
     * The constructor calls this; calling it again appends duplicates, which then appear in every
     * thali list built afterwards.
     */
    public void initThali(){
        rice.add("RICE");
        naan.add("NAAN");
        roties.add("ROTI");
        desssert.add("KESAR (SAFRON) KHEER");
        desssert.add("GAJRELA");
        desssert.add("GULAB JAMUN");
        desssert.add("KHOYA KULFI");

    }
    /**
     * Puts rice, naan, roti, the twelve vegetarian curries and the four desserts into vegThali in
     * that order: 1+1+1+12+4 = 19 items.
     */
    public ArrayList<String> checkPunjabiThali(){
        curries.clear();
        curries.add("MALAI KOFTA");
        curries.add("SHAHI PANEER");
        curries.add("KARAHI PANEER");
        curries.add("PALAK PANEER");
        curries.add("PANEER DO PIAZA");
        curries.add("PANEER BUTTER MASALA");
        curries.add("MUTTER PANEER");
        curries.add("KARI PAKORA");
        curries.add("RAJMAH");
        curries.add("ALOO MUTTER");
        curries.add("CHANNA MASALA");
        curries.add("DAL MAKHANI");
        vegThali.clear();
        vegThali.addAll(rice);
        vegThali.addAll(naan);
        vegThali.addAll(roties);
        vegThali.addAll(curries);
        vegThali.addAll(desssert);
        return vegThali;
    }


    /**
     * Same layout as the Punjabi thali, but six chicken curries come before the twelve vegetarian
     * ones and COKE is added last: 1+1+1+18+4+1 = 26 items.
     */
    public ArrayList<String> checkNonVegThali(){
        curries.clear();
        curries.add("BUTTER CHICKEN");
        curries.add("CHICKEN TIKKA MASALA");
        curries.add("CHICKEN VINDALOO");
        curries.add("CHICKEN KORMA");
        curries.add("MANGO CHICKEN");
        curries.add("SAAG CHICKEN");
        curries.add("MALAI KOFTA");
        curries.add("SHAHI PANEER");
        curries.add("KARAHI PANEER");
        curries.add("PALAK PANEER");
        curries.add("PANEER DO PIAZA");
        curries.add("PANEER BUTTER MASALA");
        curries.add("MUTTER PANEER");
        curries.add("KARI PAKORA");
        curries.add("RAJMAH");
        curries.add("ALOO MUTTER");
        curries.add("CHANNA MASALA");
        curries.add("DAL MAKHANI");
        vegThali.clear();
        vegThali.addAll(rice);
        vegThali.addAll(naan);
        vegThali.addAll(roties);
        vegThali.addAll(curries);
        vegThali.addAll(desssert);
        vegThali.add("COKE");
        return  vegThali;
    }

    /**
     * Clears curries, so a later curry count for this thali finds nothing; none of its four items
     * is in a category list.
     */
    public ArrayList<String> checkKulchaThali(){
        curries.clear();
        vegThali.clear();
        vegThali.add("Potato stuffed bread with chick peas yoghurt");
        vegThali.add("lassi");
        vegThali.add("drink");
        vegThali.add("salad");
        return  vegThali;
    }

    /**
     * Also leaves curries empty, and none of its seven items is in a category list, which suits
     * its validator, since that always passes.
     */
    public ArrayList<String> checkSaagThali(){
        curries.clear();
        vegThali.clear();
        vegThali.add("makki roti");
        vegThali.add("dahi");
        vegThali.add("green mirch");
        vegThali.add("onion");
        vegThali.add("butter");
        vegThali.add("lassi");
        vegThali.add("Sarso da saag");
        return  vegThali;
    }



    /**
     * Has no roti and adds SALAD, PAPPDUM, YOGHHURT and COKE after the desserts: 1+1+18+4+4 = 28
     * items.
     */
    public ArrayList<String> checkFamilyDeal(){
        curries.clear();
        curries.add("BUTTER CHICKEN");
        curries.add("CHICKEN TIKKA MASALA");
        curries.add("CHICKEN VINDALOO");
        curries.add("CHICKEN KORMA");
        curries.add("MANGO CHICKEN");
        curries.add("SAAG CHICKEN");
        curries.add("MALAI KOFTA");
        curries.add("SHAHI PANEER");
        curries.add("KARAHI PANEER");
        curries.add("PALAK PANEER");
        curries.add("PANEER DO PIAZA");
        curries.add("PANEER BUTTER MASALA");
        curries.add("MUTTER PANEER");
        curries.add("KARI PAKORA");
        curries.add("RAJMAH");
        curries.add("ALOO MUTTER");
        curries.add("CHANNA MASALA");
        curries.add("DAL MAKHANI");
        vegThali.clear();
        vegThali.addAll(rice);
        vegThali.addAll(naan);
        vegThali.addAll(curries);
        vegThali.addAll(desssert);
        vegThali.add("SALAD");
        vegThali.add("PAPPDUM");
        vegThali.add("YOGHHURT");
        vegThali.add("COKE");

        return  vegThali;
    }

    /**
     * Rice, roti, the six chicken curries and RAITA make 9 items; there is no naan or dessert.
     */
    public ArrayList<String> checkNonVegTffin(){
        curries.clear();
        curries.add("BUTTER CHICKEN");
        curries.add("CHICKEN TIKKA MASALA");
        curries.add("CHICKEN VINDALOO");
        curries.add("CHICKEN KORMA");
        curries.add("MANGO CHICKEN");
        curries.add("SAAG CHICKEN");
        vegThali.clear();
        vegThali.addAll(rice);
        vegThali.addAll(roties);
        vegThali.addAll(curries);
        vegThali.add("RAITA");

        return  vegThali;
    }

    /**
     * Roti, the twelve vegetarian curries and RAITA make 14 items; there is no rice, naan or
     * dessert.
     */
    public ArrayList<String> checkVegTiffin(){
        curries.clear();
        curries.add("MALAI KOFTA");
        curries.add("SHAHI PANEER");
        curries.add("KARAHI PANEER");
        curries.add("PALAK PANEER");
        curries.add("PANEER DO PIAZA");
        curries.add("PANEER BUTTER MASALA");
        curries.add("MUTTER PANEER");
        curries.add("KARI PAKORA");
        curries.add("RAJMAH");
        curries.add("ALOO MUTTER");
        curries.add("CHANNA MASALA");
        curries.add("DAL MAKHANI");
        vegThali.clear();
        vegThali.addAll(roties);
        vegThali.addAll(curries);
        vegThali.add("RAITA");
        return  vegThali;
    }
    /**
     * Each selected item counts once for every category list that contains it, and repeated
     * entries count again, so ["RICE","RICE"] gives cRice 2 and fails. Every rule is checked
     * without stopping at the first failure, so three curries plus two desserts shows two toasts
     * and returns false.
     */
    public boolean getPunjabiThaliLogic(Context context,ArrayList<String>sIngredients){
        boolean flag= true;
        int cCurrie=0,cNan=0,cRoti=0,cRice=0,cDesert=0;
        for(String item:sIngredients){
            if(curries.contains(item)){
                cCurrie++;
            }
            if(rice.contains(item)){
                cRice++;
            }
            if(naan.contains(item)){
                cNan++;
            }
            if(roties.contains(item)){
                cRoti++;
            }
            if(desssert.contains(item)){
                cDesert++;
            }
        }
        if(cCurrie>2){
            flag=false;
            Toast.makeText(context, "Curries can not be more than 2", Toast.LENGTH_LONG).show();
        }
        if(cRice>1){
            flag=false;
            Toast.makeText(context, "Rice can not be more than 1", Toast.LENGTH_LONG).show();
        }
        if(cRoti>0&&cNan>0){
            flag=false;
            Toast.makeText(context, "You can select either ROTI or NAAN", Toast.LENGTH_LONG).show();
        }

        if(cNan>0&&cRoti>0){
            flag=false;
            Toast.makeText(context, "You can select either NAAN or ROTI", Toast.LENGTH_LONG).show();
        }
        if(cDesert>1){
            flag=false;
            Toast.makeText(context, "Desserts can not be more than 1", Toast.LENGTH_LONG).show();
        }

        return  flag;
    }


    /**
     * The counting and limits match the Punjabi thali; only the curries list differs, so two
     * chicken curries pass and a third curry of either kind fails.
     */
    public boolean getNonVegThaliLogic(Context context,ArrayList<String>sIngredients){
        boolean flag= true;
        int cCurrie=0,cNan=0,cRoti=0,cRice=0,cDesert=0;
        for(String item:sIngredients){
            if(curries.contains(item)){
                cCurrie++;
            }
            if(rice.contains(item)){
                cRice++;
            }
            if(naan.contains(item)){
                cNan++;
            }
            if(roties.contains(item)){
                cRoti++;
            }
            if(desssert.contains(item)){
                cDesert++;
            }
        }
        if(cCurrie>2){
            flag=false;
            Toast.makeText(context, "Curries can not be more than 2", Toast.LENGTH_LONG).show();
        }
        if(cRice>1){
            flag=false;
            Toast.makeText(context, "Rice can not be more than 1", Toast.LENGTH_LONG).show();
        }
        if(cRoti>0&&cNan>0){
            flag=false;
            Toast.makeText(context, "You can select either ROTI or NAAN", Toast.LENGTH_LONG).show();
        }

        if(cNan>0&&cRoti>0){
            flag=false;
            Toast.makeText(context, "You can select either NAAN or ROTI", Toast.LENGTH_LONG).show();
        }
        if(cDesert>1){
            flag=false;
            Toast.makeText(context, "Desserts can not be more than 1", Toast.LENGTH_LONG).show();
        }

        return  flag;
    }

    /**
     * Always valid whatever is selected, and no toast is shown.
     */
    public boolean getSaagThaliLogic(Context context,ArrayList<String>sIngredients){
        return  true;
    }

    public boolean getKulchaThaliLogic(Context context,ArrayList<String>sIngredients){
        return  true;
    }

    /**
     * Only the curry limit applies, at most two of the twelve vegetarian curries; roti and raita
     * are not counted.
     */
    public boolean getVegTiffinLogic(Context context,ArrayList<String>sIngredients){
        boolean flag= true;
        int cCurrie=0;
        for(String item:sIngredients){
            if(curries.contains(item)){
                cCurrie++;
            }
        }
        if(cCurrie>2){
            flag=false;
            Toast.makeText(context, "Curries can not be more than 2", Toast.LENGTH_LONG).show();
        }

        return  flag;
    }


    /**
     * Allows at most one curry and at most one rice. For example, BUTTER CHICKEN plus MANGO
     * CHICKEN gives cCurrie 2 and fails.
     */
    public boolean getNonVegTiffinLogic(Context context,ArrayList<String>sIngredients){
        boolean flag= true;
        int cCurrie=0,cRice=0,cRoti=0;
        for(String item:sIngredients){
            if(curries.contains(item)){
                cCurrie++;
            }
            if(rice.contains(item)){
                cRice++;
            }

            if(roties.contains(item)){
                cRoti++;
            }
        }
        if(cCurrie>1){
            flag=false;
            Toast.makeText(context, "Curries can not be more than 1", Toast.LENGTH_LONG).show();
        }
        if(cRice>1){
            flag=false;
            Toast.makeText(context, "Rice can not be more than 1", Toast.LENGTH_LONG).show();
        }

        return  flag;
    }


    /**
     * Raises the curry limit to three while keeping one rice and one dessert; no limit applies to
     * naan. Four curries fail with only the curry toast.
     */
    public boolean getFamilyDealLogic(Context context,ArrayList<String>sIngredients){
        boolean flag= true;
        int cCurrie=0,cNan=0,cRice=0,cDesert=0;
        for(String item:sIngredients){
            if(curries.contains(item)){
                cCurrie++;
            }
            if(rice.contains(item)){
                cRice++;
            }
            if(naan.contains(item)){
                cNan++;
            }

            if(desssert.contains(item)){
                cDesert++;
            }
        }
        if(cCurrie>3){
            flag=false;
            Toast.makeText(context, "Curries can not be more than 3", Toast.LENGTH_LONG).show();
        }
        if(cRice>1){
            flag=false;
            Toast.makeText(context, "Rice can not be more than 1", Toast.LENGTH_LONG).show();
        }


        if(cDesert>1){
            flag=false;
            Toast.makeText(context, "Desserts can not be more than 1", Toast.LENGTH_LONG).show();
        }

        return  flag;
    }
}
