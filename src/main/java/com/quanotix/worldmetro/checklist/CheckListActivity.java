package com.quanotix.worldmetro.checklist;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quanotix.worldmetro.R;
import com.quanotix.worldmetro.views.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one checklist. Item state comes from the internal-storage copy if one exists, otherwise
 * from the asset, and is written back to internal storage on every pause.
 */
public class CheckListActivity extends BaseActivity {

    private static final String CHECK_STATUS = "checkStatus";

    private ListView checkList; // 체크 리스트가 보여지는 리스트 뷰
    private CheckListAdapter checkListAdapter; // 리스트 뷰에 보여질 어댑터
    private SparseArray<Check> checkArray; // json에서 가져온 체크 값이 담길 배열

    // 체크 상태 저장용 json
    private static final String JSON_DIR = "";
    private static final String JSON_EXT = ".json";
    private static final String TITLE_KEY = "titleKey";
    private static final String IS_CHECKED = "isChecked";
    /**
     * Base name without ".json", taken from the intent. It names both the asset and the internal
     * file, so the saved copy shadows the asset of the same name.
     */
    private static String FILE_NAME;
    /**
     * Static so the adapter's reset button can clear it. Key i belongs to list row i + 1, because
     * row 0 is the top row.
     */
    public static SparseArray<CheckJson> checkJsonArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        setTitle(getString(R.string.checklist_title));
        FILE_NAME = intent.getStringExtra(CheckListManagerActivity.CHECK_LIST_JSON_NAME);
        // 저장된 json 값으로 파싱
        parsingJSON();
        init();
    }

    private void init() {
        checkList = (ListView) findViewById(R.id.checkList);
        checkListAdapter = new CheckListAdapter(this, checkArray);
        checkList.setAdapter(checkListAdapter);
        checkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 상단/하단 행은 체크가 되지 않아야 한다.
                if (position != 0 && position != checkListAdapter.getCount() - 1) {
                    Check check = (Check) checkListAdapter.getItem(position);
                    boolean checked = check.isChecked();
                    checkListAdapter.setCheck(position, !checked);
                    // json도 변경 되야 함.
                    int isChecked = checkJsonArray.get(position - 1).isChecked;
                    if (isChecked == 0) {
                        isChecked = 1;
                    } else if(isChecked == 1) {
                        isChecked = 0;
                    }
                    checkJsonArray.get(position - 1).setIsChecked(isChecked);
                }
            }
        });
    }

    public static void resetJson() {
        if (checkJsonArray != null) {
            for (int i = 0; i < checkJsonArray.size(); i++) {
                checkJsonArray.get(i).setIsChecked(0);
            }
        }
    }

    /**
     * json 파싱
     */
    private void parsingJSON() {
        // A saved copy always wins, so the asset is read only until the first onPause has written
        // the file. A list that parses to nothing leaves checkJsonArray null, not the last list's.
        checkJsonArray = null;
        try {
            // 최근에 저장된 데이타가 있는지 확인
            JSONArray ja = jsonArrayFromInternalStorage();
            if (ja != null) { // 이전에 저장된 데이타가 있는 경우,
                parsingFromInternal(ja);
            } else { // 저장된 데이타가 없을 때, asset에서 새로 파싱
                parsingFromAsset();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            checkArray = null;
            checkJsonArray = null;
        }
    }

    /**
     * 앱 내부에서 데이타를 파싱
     *
     * @param ja
     * @throws JSONException
     */
    private void parsingFromInternal(JSONArray ja) throws JSONException {
        parsingJSON(ja);
    }

    /**
     * 실질적인 json 파싱이 일어나는 함수
     *
     * @param jsonArray 파싱할 json array
     * @throws JSONException
     */
    private void parsingJSON(JSONArray jsonArray) throws JSONException {
        // An empty array leaves checkArray null, so the adapter shows no rows.
        if (jsonArray.length() > 0) {
            // 0 번째는 상단 아이템을 위해, 마지막 아이템은 하단 아이템을 위해 2개 더 생성.
            checkArray = new SparseArray<Check>(jsonArray.length() + 2);
            checkJsonArray = new SparseArray<CheckJson>(jsonArray.length());
            // 상단/하단 아이템용임.
            Check topCheck = new Check();
            topCheck.setTitle("top");
            topCheck.setChecked(false);
            // 상단 아이템은 배열의 첫번째에
            checkArray.put(0, topCheck);
            Check bottomCheck = new Check();
            bottomCheck.setTitle("bottom");
            bottomCheck.setChecked(false);
            // 하단 아이템은 배열 마지막에
            checkArray.put(jsonArray.length() + 1, bottomCheck);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // json에서 불러온 현재 아이템의 타이틀 키, 체크 여부값을 로컬 변수에 담는다.
                String titleKey = jsonObject.getString(TITLE_KEY);
                int isChecked = jsonObject.getInt(IS_CHECKED);
                // 체크 json를 업데이트 하기 위한 것.
                CheckJson checkJson = new CheckJson();
                checkJson.setTitleKey(titleKey);
                checkJson.setIsChecked(isChecked);
                checkJsonArray.put(i, checkJson);
                // 타이틀 키를 R.string에 생성된 키값과 일치시켜 값을 받아온다.
                String title = "";
                try {
                    Field field = R.string.class.getField(titleKey);
                    title = getString(field.getInt(null));
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    // NOT NEED EXCEPTION HANDLE
                }

                boolean checked = false;
                // Only 1 counts as checked.
                if (isChecked == 1) {
                    checked = true;
                }

                Check check = new Check();
                check.setTitle(title);
                check.setChecked(checked);
                checkArray.put(i + 1, check); // 상단/하단의 여백을 위해 숫자에 1을 더해준다.
            }
        }
    }

    /**
     * asset에서 데이타 파싱
     *
     * @throws JSONException
     */
    private void parsingFromAsset() throws JSONException {
        AssetManager assetManager = getAssets();
        // 체크 리스트 json를 기반으로 화면이 생성
        String rawJson;
        try {
            // Throws IOException if the asset is missing. That is caught below and leaves
            // checkArray null.
            InputStream is = assetManager.open(FILE_NAME + JSON_EXT);
            rawJson = IOUtils.toString(is);
            if (rawJson != null) {
                is.close();
                JSONArray jsonArray = new JSONArray(rawJson);
                parsingJSON(jsonArray);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The array holds one flag per item row, without the top and bottom rows. It is written in
        // onSaveInstanceState.
        checkListAdapter.setCheckStatus(savedInstanceState.getBooleanArray(CHECK_STATUS));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause overwrites the saved file, so the next onCreate reads these values instead
        // of the asset. A list without items saves nothing.
        if (checkJsonArray != null) {
            JSONArray ja = createJson();
            // 내부 저장소에 json를 저장용인 saveJsonInternalStorage()호출
            saveJsonInternalStorage(ja);
        }
    }



    /**
     * Create JSON Array.
     */
    private JSONArray createJson() {
        JSONArray ja = new JSONArray();
        try {
            for (int i = 0; i < checkJsonArray.size(); i++) {
                JSONObject jo = new JSONObject();
                jo.put(TITLE_KEY, checkJsonArray.get(i).getTitleKey());
                jo.put(IS_CHECKED, checkJsonArray.get(i).getIsChecked());
                ja.put(jo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ja;
    }

    /**
     * 체크 여부가 반영된 json을 내부 저장소에 저장
     */
    private void saveJsonInternalStorage(JSONArray ja) {
        try {
            // MODE_PRIVATE replaces any existing file with this name.
            OutputStreamWriter osw = new OutputStreamWriter(openFileOutput(FILE_NAME + JSON_EXT, Context.MODE_PRIVATE));
            osw.write(ja.toString());
            osw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 내부 저장소에서 json를 불러오는 함수
     */
    private JSONArray jsonArrayFromInternalStorage() throws JSONException {
        JSONArray ja = null;
        try {
            // When no file has been saved yet, this throws FileNotFoundException, an IOException.
            // It is caught and null is returned, which makes parsingJSON fall back to the asset.
            InputStream is = openFileInput(FILE_NAME + JSON_EXT);
            if (is != null) {
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                String json;
                StringBuilder sb = new StringBuilder();
                // Line breaks are dropped. JSON treats them only as whitespace, so the parsed
                // result does not change.
                while ((json = br.readLine()) != null) {
                    sb.append(json);
                }
                is.close();
                ja = new JSONArray(sb.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ja;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBooleanArray(CHECK_STATUS, checkListAdapter.getCheckStatus());
    }
}
