/*
 * Exposes one boolean query, getPrivateAgreement, for callers to consult.
 */
package com.sq.tool.sqtools.detector.inter;

public interface IPrivateAgreement {
    public boolean getPrivateAgreement();
}
