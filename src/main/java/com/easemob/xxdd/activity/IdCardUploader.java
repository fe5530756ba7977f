/*
 * Runs on a background thread and uploads the front and back ID card images one after the other.
 * Only if both uploads return a file name does it file a job request through JobRequestApi and
 * then submit the identity and bank fields. The outcome goes to LssqActivity's static handler,
 * code 6 on success or 7 when the request returns null. The loading dialog is cancelled on every
 * path.
 */
package com.easemob.xxdd.activity;

import com.easemob.xxdd.api.JobRequestApi;
import com.easemob.xxdd.util.FileUtils;
import com.easemob.xxdd.util.HTTPUtil;
import com.easemob.xxdd.view.ToastCommom;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class IdCardUploader extends Thread {
    final LssqActivity activity;
    IdCardUploader(LssqActivity act){activity=act;}
    @Override
    public void run() {
        String frontImgPath="";
        String backImgPath="";
        Map<String,String> upfileTextParams = new HashMap<String,String>();
        upfileTextParams.put("strParamName", "strParamValue");
        Map<String,String> upFileTextParams2 = new HashMap<String,String>();
        Map<String,File> upFileParams2 = new HashMap<String,File>();
        // A name that does not start with "/" is a bare file name under FileUtils.SDPATH, and
        // ".jpg" is appended. A name that starts with "/" is a full path, and its last segment
        // becomes the part name, e.g. "/x/y/front.jpg" gives "front.jpg".
        if(activity.frontImageName.indexOf("/")!=0){
            upFileParams2.put(activity.frontImageName+".jpg", new File(FileUtils.SDPATH+activity.frontImageName+".jpg"));
        }else{
            upFileParams2.put(activity.frontImageName.substring(activity.frontImageName.lastIndexOf("/")+1), new File(activity.frontImageName));
        }
        // Any upload or JSON failure leaves frontImgPath empty, and the check below treats an
        // empty path as a failed upload.
        try {
            String returnString=HTTPUtil.upFile(upfileTextParams,upFileParams2, activity.context);
            JSONObject jsonobject=new JSONObject(returnString);
            frontImgPath=jsonobject.getString("filename");
        }catch(Exception e){
        }
        // Cleared so that the back upload sends only the back image.
        upFileParams2.clear();
        if(activity.backImageName.indexOf("/")!=0){
            upFileParams2.put(activity.backImageName+".jpg", new File(FileUtils.SDPATH+activity.backImageName+".jpg"));
        }else{
            upFileParams2.put(activity.backImageName.substring(activity.backImageName.lastIndexOf("/")+1), new File(activity.backImageName));
        }
        try {
            String returnString = HTTPUtil.upFile(upfileTextParams,upFileParams2, activity.context);
            JSONObject jsonobject=new JSONObject(returnString);
            backImgPath=jsonobject.getString("filename");
        } catch (Exception e) {
        }
        upFileParams2.clear();
        // Both names must be non-empty. Otherwise a failure toast is shown and no request is
        // filed.
        if(backImgPath==null||backImgPath.equals("")||frontImgPath==null||frontImgPath.equals("")){
            ToastCommom.createToastConfig().ToastShow(activity.context, "身份证上传失败，请联系代理客服");
        }else{
            //添加申请记录
            if((JobRequestApi.addJobRequest(activity.preferences.getString("nickName", ""),
                    activity.preferences.getString("globalId", ""), activity.realNameInput.getText()
                            .toString(), activity.idCardInput.getText().toString(), frontImgPath, backImgPath, "", "1",
                    null, "", activity.joinGrades() + ";" + activity.joinSubjects()
                            + ";" + activity.cityView.getText() + ";" + activity.teachingLabel,
                    activity.courseName, activity.phoneNumber, activity.context))!=null){
                // The request's tag string joins grades, subjects, city text and the teaching
                // label with semicolons. After a non-null result, submitInfo runs before code 6 is
                // posted and the activity finishes.
                activity.submitInfo(activity.preferences.getString("globalId", ""),activity.realNameInput.getText().toString(),activity.bankCardInput.getText().toString(),activity.bankNameInput.getText().toString(),activity.bankBranchInput.getText().toString(),activity.idCardInput.getText().toString(),activity.phoneInput.getText().toString(),activity.context);

                LssqActivity.handler.sendEmptyMessage(6);
                activity.finish();
            }else{
                LssqActivity.handler.sendEmptyMessage(7);
            }
        }
        activity.loadingDialog.cancel();
    }
}
