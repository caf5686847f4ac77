/*
 * Callback that receives each Stripe Token through addToList.
 */
package in.velrazo.payment;

import com.stripe.android.model.Token;

public interface TokenList {
	void addToList(Token token);
}
