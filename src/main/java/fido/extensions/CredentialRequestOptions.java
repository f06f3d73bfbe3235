/*
 * Carries the options of a credential request, from challenge and relying party id to allow list,
 * token binding, attestation preference and extensions, and parcels them as fields 2 through 10.
 * The attestation preference arrives as a string, is stored as an AttestationConveyance and is
 * written back as a string, so the parcel holds text. equals and hashCode cover all nine fields.
 * Builder assembles an instance from the fields it holds and leaves sessionId null.
 */
package fido.extensions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.fido2.api.common.TokenBinding;
import com.google.android.gms.fido.fido2.api.common.zzax;

import java.util.Arrays;
import java.util.List;

public class CredentialRequestOptions extends AbstractExtension {
  public static final Parcelable.Creator<CredentialRequestOptions> CREATOR = new CredentialRequestOptionsCreator();

  private final byte[] challenge;
  private final Double timeout;
  private final String rpId;
  private final List allowList;
  private final Integer requestId;
  private final TokenBinding tokenBinding;
  private final AttestationConveyance attestation;
  private final AuthenticationCredential extensions;
  private final Long sessionId;

  /**
   * This constructor is package-private, so outside code goes through Builder; challenge and rpId
   * pass through cf.q_2.l, while the other fields are stored as given.
   */
  CredentialRequestOptions(byte[] challenge, Double timeout, String rpId, List allowList, Integer requestId, TokenBinding tokenBinding, String attestationValue, AuthenticationCredential extensions, Long sessionId) {
    this.challenge = (byte[]) cf.q_2.l(challenge);
    this.timeout = timeout;
    this.rpId = (String) cf.q_2.l(rpId);
    this.allowList = allowList;
    this.requestId = requestId;
    this.tokenBinding = tokenBinding;
    this.sessionId = sessionId;

    // A null attestation string yields a null field. A non-null one must parse through
    // AttestationConveyance.fromString, and its zzax failure is rethrown as
    // IllegalArgumentException, so construction either ends with a parsed value or throws
    // unchecked.
    if (attestationValue != null) {
      try {
        this.attestation = AttestationConveyance.fromString(attestationValue);
      } catch (zzax e) {
        throw new IllegalArgumentException(e);
      }
    } else {
      this.attestation = null;
    }

    this.extensions = extensions;
  }

  public List getAllowList() {
    return this.allowList;
  }

  public AuthenticationCredential getExtensions() {
    return this.extensions;
  }

  public byte[] getChallenge() {
    return this.challenge;
  }

  public Integer getRequestId() {
    return this.requestId;
  }

  public boolean equals(Object o) {
    if (!(o instanceof CredentialRequestOptions)) {
      return false;
    } else {
      CredentialRequestOptions other = (CredentialRequestOptions) o;
      // allow lists are compared as sets: both null, or each contains all of the other
      if (Arrays.equals(this.challenge, other.challenge) && cf.o_2.a(this.timeout, other.timeout) && cf.o_2.a(this.rpId, other.rpId) && (this.allowList != null || other.allowList == null) && (this.allowList == null || other.allowList != null && this.allowList.containsAll(other.allowList) && other.allowList.containsAll(this.allowList)) && cf.o_2.a(this.requestId, other.requestId) && cf.o_2.a(this.tokenBinding, other.tokenBinding) && cf.o_2.a(this.attestation, other.attestation) && cf.o_2.a(this.extensions, other.extensions) && cf.o_2.a(this.sessionId, other.sessionId)) {
        return true;
      } else {
        return false;
      }
    }
  }

  public int hashCode() {
    return cf.o_2.b(new Object[]{Arrays.hashCode(this.challenge), this.timeout, this.rpId, this.allowList, this.requestId, this.tokenBinding, this.attestation, this.extensions, this.sessionId});
  }

  public String getRpId() {
    return this.rpId;
  }

  public Double getTimeout() {
    return this.timeout;
  }

  public TokenBinding getTokenBinding() {
    return this.tokenBinding;
  }

  /**
   * Field ids start at 2 and run in order to 10, so the reading creator must use the same numbers,
   * with the attestation at 8 in its string form and sessionId at 10.
   */
  public void writeToParcel(Parcel dest, int flags) {
    int a = df.b_2.a(dest);
    df.b_2.f(dest, 2, this.getChallenge(), false);
    df.b_2.h(dest, 3, this.getTimeout(), false);
    df.b_2.s(dest, 4, this.getRpId(), false);
    df.b_2.w(dest, 5, this.getAllowList(), false);
    df.b_2.n(dest, 6, this.getRequestId(), false);
    df.b_2.q(dest, 7, this.getTokenBinding(), flags, false);
    df.b_2.s(dest, 8, this.attestation == null ? null : this.attestation.toString(), false);
    df.b_2.q(dest, 9, this.getExtensions(), flags, false);
    df.b_2.p(dest, 10, this.sessionId, false);
    df.b_2.b(dest, a);
  }

  /**
   * Collects options before build; each setter returns the builder so calls can chain in any
   * order.
   */
  public static final class Builder {
    private byte[] challenge;
    private Double timeout;
    private String rpId;
    private List allowList;
    private Integer requestId;
    private TokenBinding tokenBinding;
    private AttestationConveyance attestation;
    private AuthenticationCredential extensions;

    public Builder() {
    }

    public CredentialRequestOptions build() {
      // The attestation is turned into a string here only to be parsed again by the constructor,
      // and this path always passes null for sessionId.
      return new CredentialRequestOptions(this.challenge, this.timeout, this.rpId, this.allowList, this.requestId, this.tokenBinding, this.attestation == null ? null : this.attestation.toString(), this.extensions, null);
    }

    public Builder setChallenge(byte[] challenge) {
      this.challenge = (byte[]) cf.q_2.l(challenge);
      return this;
    }

    public Builder setRpId(String rpId) {
      this.rpId = (String) cf.q_2.l(rpId);
      return this;
    }
  }
}
