/*
 * Declares the nine Hades request operations. Each method takes an input bean that holds the
 * request fields and the callback, returns nothing, and reports its outcome later through that
 * callback. The Hades implementation invokes the callback on the Android main thread.
 */
package com.raltalix.hades;

import raltalix.beans.inputbeans.hades.AddComplaintInfoInput;
import raltalix.beans.inputbeans.hades.AddEvalutionInput;
import raltalix.beans.inputbeans.hades.AddFeedBackInput;
import raltalix.beans.inputbeans.hades.CommitComplaintInput;
import raltalix.beans.inputbeans.hades.CommitFeedbackInput;
import raltalix.beans.inputbeans.hades.GetComplaintTypeInput;
import raltalix.beans.inputbeans.hades.GetEvalutionForOrderInput;
import raltalix.beans.inputbeans.hades.QueryTccNewByIdInput;
import raltalix.beans.inputbeans.hades.QueryTccNewsInput;

public interface IHades {
    void getEvalutionForOrder(GetEvalutionForOrderInput input);
    void queryTccNews(QueryTccNewsInput input);
    void queryTccNewById(QueryTccNewByIdInput input);
    void addComplaintInfo(AddComplaintInfoInput input);
    void addFeedBack(AddFeedBackInput input);
    void addEvalution(AddEvalutionInput input);
    void commitComplaint(CommitComplaintInput input);
    void getComplaintType(GetComplaintTypeInput input);
    void commitFeedback(CommitFeedbackInput input);
}
