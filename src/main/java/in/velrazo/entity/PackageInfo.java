package in.velrazo.entity;

import org.json.JSONObject;

/**
 * A package name plus three feature titles, all read from the "details" object.
 */
public class PackageInfo implements IJConverter{
	
	private String packageName;
	private String packagefeature0;
	private String packagefeature1;
	private String packagefeature2;
	
	

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public Object fromJson(JSONObject jObject) {
		if(jObject != null){
			try{
				JSONObject jObjectDetails = jObject.getJSONObject("details");
				setPackageName(jObjectDetails.optString("packageName"));
				// Features sit under the keys "0", "1" and "2". getJSONObject throws on the first
				// missing key, so later features stay null while earlier ones are kept.
				setPackagefeature0(jObjectDetails.getJSONObject("0").optString("title"));
				JSONObject jsonResult1 = jObjectDetails.getJSONObject("1");
				setPackagefeature1(jsonResult1.optString("title"));
				JSONObject jsonResult2 = jObjectDetails.getJSONObject("2");
				setPackagefeature2(jsonResult2.optString("title"));
				System.out.println("feature---"+jsonResult1.optString("title")+ " "+ jsonResult2.optString("title"));
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackagefeature0() {
		return packagefeature0;
	}

	public void setPackagefeature0(String packagefeature0) {
		this.packagefeature0 = packagefeature0;
	}

	public String getPackagefeature1() {
		return packagefeature1;
	}

	public void setPackagefeature1(String packagefeature1) {
		this.packagefeature1 = packagefeature1;
	}

	public String getPackagefeature2() {
		return packagefeature2;
	}

	public void setPackagefeature2(String packagefeature2) {
		this.packagefeature2 = packagefeature2;
	}

	
	

}
