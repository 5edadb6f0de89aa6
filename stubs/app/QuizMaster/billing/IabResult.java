// Stand-in for the store's in-app billing (no store can be reached here): the outcome of one
// billing call, response 0 being success.
package app.QuizMaster.billing;

public class IabResult {
	int miResponse;
	String msMessage;

	public IabResult(int fiResponse, String fsMessage) {
		this.miResponse = fiResponse;
		// Stores the message as given, whereas the real IabResult appends the response description
		// to it.
		this.msMessage = fsMessage;
	}

	public boolean isSuccess() {
		return this.miResponse == IabHelper.RESPONSE_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String getMessage() {
		return this.msMessage;
	}

	@Override
	public String toString() {
		return "IabResult: " + this.msMessage + " (response " + this.miResponse + ")";
	}
}
