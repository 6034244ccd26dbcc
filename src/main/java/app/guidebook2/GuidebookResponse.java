/*
 * Models the outer envelope of a guidebook reply: a data payload, an HTTP status code, a message
 * and a success flag, each bound by Gson to its JSON key. The constructor builds a payload with
 * two empty lists, a status of 0, an empty message and success set to false, so a fresh instance
 * never holds a null payload or message. Equality and hashing combine all four fields.
 */
package app.guidebook2;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class GuidebookResponse {

        @SerializedName("data")
        public GuidebookData data;

         @SerializedName("http_code")
        public int httpCode;
         @SerializedName("message")
        public String message;
        @SerializedName("success")
        public boolean success;

        public GuidebookResponse() {
                // Passing 3 sets both default bits, so this payload holds two empty lists.
                GuidebookData data = new GuidebookData(null, null, 3);
                // The payload was constructed on the line above and the message is the literal "",
                // so neither test can throw here.
                if (data == null) {
                        Intrinsics.checkNotNullParameter(data, "data");
                        throw null;
                }
                if ("" == null) {
                        Intrinsics.checkNotNullParameter("", "message");
                        throw null;
                }
                this.data = data;
                this.httpCode = 0;
                this.message = "";
                this.success = false;
        }

        @Override
        public boolean equals(Object o) {
                if (this != o) {
                        if (o instanceof GuidebookResponse) {
                                GuidebookResponse other = (GuidebookResponse) o;
                                // The status code and flag are compared as primitives, while the
                                // payload and message go through their own equals.
                                if (Intrinsics.areEqual(this.data, other.data) && this.httpCode == other.httpCode
                                        && Intrinsics.areEqual(this.message, other.message) && this.success == other.success) {
                                        return true;
                                }
                        }
                        return false;
                }
                return true;
        }

        @Override
        public int hashCode() {
                // For a fresh instance the payload hashes to 32, so this gives (32*31 + 0)*31 =
                // 30752; the empty message adds 0 and the last step gives 30752*31 + 0 = 953312.
                int result = ((this.data != null ? this.data.hashCode() : 0) * 31 + this.httpCode) * 31;
                result = (result + (this.message != null ? this.message.hashCode() : 0)) * 31;
                return result + (this.success ? 1 : 0);
        }

        @Override
        public String toString() {
                return new StringBuilder("GuideBookBaseModel(data=").append(this.data).append(", httpCode=").append(this.httpCode)
                        .append(", message=").append(this.message).append(", success=").append(this.success).append(")").toString();
        }
}
