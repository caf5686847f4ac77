/*
 * Holds a branch's id and name and converts them to and from JSON under the same two keys,
 * "branch_id" and "branch_name", so toJson output fed back into fromJson restores both fields.
 */
package in.velrazo.entity;

import org.json.JSONObject;

/**
 * A pickup branch.
 */
public class BranchInfo implements IJConverter {

	private String branchId;
	private String branchName;

	public BranchInfo() {

	}

	@Override
	public JSONObject toJson() {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("branch_id", branchId);
			jObject.put("branch_name", branchName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jObject;
	}

	@Override
	public Object fromJson(JSONObject jObject) {
		// A null jObject leaves the fields unchanged, a missing key gives "", and this is returned
		// so the caller can cast the result.
		if (jObject != null) {
			try {
				setBranchId(jObject.optString("branch_id"));
				setBranchName(jObject.optString("branch_name"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	public String getBranchId() {
		return branchId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}
}
