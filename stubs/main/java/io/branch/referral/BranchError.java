// Stand-in for Branch's BranchError (link attribution SDK, replaced here): an error message.
package io.branch.referral;

public class BranchError {
    private final String message;

    public BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
