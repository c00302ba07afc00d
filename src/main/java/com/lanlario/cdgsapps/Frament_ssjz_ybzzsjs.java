/*
 * Builds a screen that works out tax due and the end-of-period carried credit from amounts typed
 * into edit fields, with the rate picked from one of two popup lists. Tapping either rate label
 * opens a PopupWindow, held in the single window field, and the row picked there becomes the
 * label's text. The calculate button then compares the two label texts with the list entries to
 * choose a formula. Two check boxes set yhs and ehs, which mark the first or second sales amount
 * as tax-inclusive before the rate is applied. Four rates subtract input tax and the previous
 * credit and show either tax due or the credit carried on, while the two 6% choices and 0% take
 * shorter paths; input that fails to parse leaves the results unchanged and shows a toast.
 */
package com.lanlario.cdgsapps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * View fields are filled once in onCreateView and are then read and written by the anonymous
 * listeners below.
 */
public class  Frament_ssjz_ybzzsjs extends Fragment {
	/**
	 * A single popup serves both rate lists: each init method dismisses and replaces it, and each
	 * item listener dismisses it after a choice.
	 */
	private PopupWindow window;
	/**
	 * Label for the first rate list; its text, set from an initXssv entry, picks the formula in
	 * the calculate handler, and 请选择 means no choice from this list.
	 */
	private TextView ybzzs_jksl;
	/**
	 * Label for the second rate list, filled from inityzsv; a calculation block runs only when one
	 * of these two labels still reads 请选择 and the other holds a known entry.
	 */
	private TextView ybzzs_ysful;

	/**
	 * First sales amount; it is divided by 1 plus the rate before taxing when yhs is true.
	 */
	private EditText ybzzs_nwjk;
	/**
	 * Second sales amount, handled the same way when ehs is true.
	 */
	private EditText ybzzs_jwfy;

	/**
	 * Input-tax fields: this one, ybzzs_hgjf and ybzzs_kdkwhf are added as entered, ybzzs_kdkmj
	 * counts at 13% and ybzzs_kdkysf at 7%, so 100, 20, 1000, 100 and 10 give 100 + 20 + 130 + 7 +
	 * 10 = 267.
	 */
	private EditText ybzzs_zyfpse;
	private EditText ybzzs_hgjf;
	private EditText ybzzs_kdkmj;
	private EditText ybzzs_kdkysf;
	private EditText ybzzs_kdkwhf;

    /**
     * Credit brought in from the previous period; it is set against output tax minus input tax.
     */
    private EditText ybzzs_sqldse;
    
	/**
	 * Result views: every calculation path that completes writes both, with one holding the amount
	 * and the other "0".
	 */
	private TextView ybzzs_ynse;
	private TextView ybzzs_qmldse;
	
	
	/**
	 * Check boxes whose listeners copy their state into yhs and ehs; the calculate handler reads
	 * only the booleans, never the boxes.
	 */
	private CheckBox dyhs;
	private CheckBox dehs;
	private Button btnjs;
	/**
	 * True makes the first sales amount tax-inclusive: 1170 at 17% becomes 1170 / 1.17 * 0.17 =
	 * 170 instead of 198.9.
	 */
	boolean yhs = false;
	/**
	 * Same switch for the second sales amount; in each rate block, every yhs/ehs combination has
	 * its own branch.
	 */
	boolean ehs = false;
	
	
	
	/**
	 * Inflates the layout without attaching it, looks up every view, then installs the check box,
	 * calculate and label click listeners; the fragment shows the view this method returns.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//加载用什么布局
		View view = inflater.inflate(R.layout.layout_ybzzsjs, null);
		
		// The two rate labels act as drop-down buttons; their click listeners are set at the end
		// of this method.
		ybzzs_jksl = (TextView) view.findViewById(R.id.ybzzs_jksl);
		ybzzs_ysful = (TextView) view.findViewById(R.id.ybzzs_ysful);
		
		ybzzs_nwjk = (EditText) view.findViewById(R.id.ybzzs_nwjk);
        ybzzs_jwfy=(EditText) view.findViewById(R.id.ybzzs_jwfy);
        
        ybzzs_zyfpse =(EditText) view.findViewById(R.id.ybzzs_zyfpse);//专用发票注明税额
        ybzzs_hgjf = (EditText) view.findViewById(R.id.ybzzs_hgjf);//海关缴费
        ybzzs_kdkmj = (EditText) view.findViewById(R.id.ybzzs_kdkmj);
        ybzzs_kdkysf =(EditText) view.findViewById(R.id.ybzzs_kdkysf);//可以扣除的运输费
        ybzzs_kdkwhf = (EditText) view.findViewById(R.id.ybzzs_kdkwhf);//可以扣除的维护费
        
        ybzzs_sqldse =(EditText) view.findViewById(R.id.ybzzs_sqldse);//上期留抵税额
        
        ybzzs_ynse =(TextView) view.findViewById(R.id.ybzzs_ynse);//应纳税额
        ybzzs_qmldse = (TextView) view.findViewById(R.id.ybzzs_qmldse);//期末留抵税额
        
        dyhs = (CheckBox) view.findViewById(R.id.dyhs);
        dehs = (CheckBox) view.findViewById(R.id.dehs);
        btnjs = (Button) view.findViewById(R.id.btnjs);
		// Keeps yhs in step with the box, so the calculation uses whatever state the box has when
		// the button is tapped.
		dyhs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				//勾选时第一项金额按含税价换算
				yhs = isChecked;
				
			}
		});
		
		dehs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				//勾选时第二项金额按含税价换算
				ehs = isChecked;
			}
		});
		
		// Calculate handler: it checks the label pair against each supported rate in turn, and at
		// most one block can match because each block needs a distinct pair of label texts.
		btnjs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When both labels hold a rate, the toast warns; every block below needs one label
				// to read 请选择, so none runs and the result views keep their old text.
				if(!ybzzs_jksl.getText().equals("请选择")&&!ybzzs_ysful.getText().equals("请选择")){
				   Toast.makeText(getActivity(), "只能选择一种适用税率", Toast.LENGTH_SHORT).show();
				}
				
				// ynse is reused by the credit branches to hold the carried credit; only the 0%
				// block uses qmldse.
				double ynse = 0.0,qmldse=0.0;
				try {
				
				// Full 17% path: output tax comes from both sales amounts and input tax from the
				// five deduction fields, then the previous credit decides which of the two results
				// is non-zero.
				if (ybzzs_jksl.getText().equals("基本税率17%")&&ybzzs_ysful.getText().equals("请选择")) {
					// The four branches differ only in which sales amounts are first divided by
					// 1.17.
					if(yhs==false&&ehs==false){
						
						// Every amount is read with Integer.parseInt. An empty field, a decimal
						// such as 12.5, or a value past the int range throws NumberFormatException,
						// caught at the end of onClick and shown as a toast, so all fields must hold
						// whole numbers, 0 included.
						double xxsjg = Integer.parseInt(ybzzs_nwjk.getText().toString())*0.17+  
								Integer.parseInt(ybzzs_jwfy.getText().toString())*0.17;//销项税金=购货的内外进口+加完费用
						    //进项税金
						double jxsjg = Integer.parseInt(ybzzs_zyfpse.getText().toString())+
								Integer.parseInt(ybzzs_hgjf.getText().toString())+
								(Integer.parseInt(ybzzs_kdkmj.getText().toString()))*0.13+
								(Integer.parseInt(ybzzs_kdkysf.getText().toString()))*0.07+
								Integer.parseInt(ybzzs_kdkwhf.getText().toString());
						//返回结果
						if(Integer.parseInt(ybzzs_sqldse.getText().toString())>xxsjg-jxsjg){
							// The branch test compares the carried-over credit with output minus
							// input tax. Example: output tax 170, input tax 50, credit 200. Since
							// 200 > 120, the end-of-period credit is 200 - (170 - 50) = 80, and tax
							// due is shown as 0.
							ynse = Integer.parseInt(ybzzs_sqldse.getText().toString())-(xxsjg-jxsjg);
							//如果期末留抵税额>0
							java.text.DecimalFormat df =new java.text.DecimalFormat("#.00");
							
							ybzzs_qmldse.setText(df.format(ynse)+"");
							ybzzs_ynse.setText("0");
							
							
						}else{
							//否则应纳税额>0
							ynse = xxsjg-jxsjg-Integer.parseInt(ybzzs_sqldse.getText().toString());
							// Otherwise tax due is output minus input minus the credit. Example:
							// 1000 at 17% gives 170; input 50 and credit 30 leave 170 - 50 - 30 =
							// 90, shown as 90.00. With input 200 instead of 50 the credit 30
							// exceeds 170 - 200, so the branch above carries 60 on instead.
							java.text.DecimalFormat df =new java.text.DecimalFormat("#.00");
							ybzzs_ynse.setText(df.format(ynse)+"");
							ybzzs_qmldse.setText("0");
							
						}
					}else if(yhs==true&&ehs==true){
						// Both amounts are tax-inclusive here: 1170 and 585 give 170 + 85 = 255
						// output tax.
						double xxsjg = Integer.parseInt(ybzzs_nwjk.getText().toString())/1.17*0.17+  
								Integer.parseInt(ybzzs_jwfy.getText().toString())/1.17*0.17;//销项税金=购货的内外进口+加完费用
						// Writes the output tax to standard output; it does not affect the shown
						// results.
						System.out.println("计算结果"+xxsjg);
						    //进项税金
						double jxsjg = Integer.parseInt(ybzzs_zyfpse.getText().toString())+
								Integer.parseInt(ybzzs_hgjf.getText().toString())+
								(Integer.parseInt(ybzzs_kdkmj.getText().toString()))*0.13+
								(Integer.parseInt(ybzzs_kdkysf.getText().toString()))*0.07+
								Integer.parseInt(ybzzs_kdkwhf.getText().toString());
						//返回结果
						if(Integer.parseInt(ybzzs_sqldse.getText().toString())>xxsjg-jxsjg){
							//如果期末留抵税额>0
							ynse = Integer.parseInt(ybzzs_sqldse.getText().toString())-(xxsjg-jxsjg);
							java.text.DecimalFormat df =new java.text.DecimalFormat("#.00");
							ybzzs_qmldse.setText(df.format(ynse)+"");
							ybzzs_ynse.setText("0");
							
							
						}else{
							//否则应纳税额>0
							ynse = xxsjg-jxsjg-Integer.parseInt(ybzzs_sqldse.getText().toString());
							java.text.DecimalFormat df =new java.text.DecimalFormat("#.00");
							ybzzs_ynse.setText(df.format(ynse)+"");
							ybzzs_qmldse.setText("0");
							
						}
						
					
					
					}else if(yhs==false&&ehs==true){
						// Only the second amount is tax-inclusive: 1000 and 1170 give 170 + 170 =
						// 340 output tax.
						double xxsjg = Integer.parseInt(ybzzs_nwjk.getText().toString())*0.17+  
								Integer.parseInt(ybzzs_jwfy.getText().toString())/1.17*0.17;//销项税金=购货的内外进口+加完费用
						    //进项税金
						double jxsjg = Integer.parseInt(ybzzs_zyfpse.getText().toString())+
								Integer.parseInt(ybzzs_hgjf.getText().toString())+
								(Integer.parseInt(ybzzs_kdkmj.getText().toString()))*0.13+
								(Integer.parseInt(ybzzs_kdkysf.getText().toString()))*0.07+
								Integer.parseInt(ybzzs_kdkwhf.getText().toString());
						//返回结果
						if(Integer.parseInt(ybzzs_sqldse.getText().toString())>xxsjg-jxsjg){
							//如果期末留抵税额>0
							ynse = Integer.parseInt(ybzzs_sqldse.getText().toString())-(xxsjg-jxsjg);
							java.text.DecimalFormat df =new java.text.DecimalFormat("#.00");
							ybzzs_qmldse.setText(df.format(ynse)+"");
							ybzzs_ynse.setText("0");
							
							
						}else{
							//否则应纳税额>0
							ynse = xxsjg-jxsjg-Integer.parseInt(ybzzs_sqldse.getText().toString());
							java.text.DecimalFormat df =new java.text.DecimalFormat("#.00");
							ybzzs_ynse.setText(df.format(ynse)+"");
							ybzzs_qmldse.setText("0");
							
						}
					}else if(yhs==true&&ehs==false){
						// Only the first amount is tax-inclusive: 1170 and 1000 give 170 + 170 =
						// 340 output tax.
						double xxsjg = Integer.parseInt(ybzzs_nwjk.getText().toString())/1.17*0.17+  
								Integer.parseInt(ybzzs_jwfy.getText().toString())*0.17;//销项税金=购货的内外进口+加完费用
						    //进项税金
						double jxsjg = Integer.parseInt(ybzzs_zyfpse.getText().toString())+
								Integer.parseInt(ybzzs_hgjf.getText().toString())+
								(Integer.parseInt(ybzzs_kdkmj.getText().toString()))*0.13+
								(Integer.parseInt(ybzzs_kdkysf.getText().toString()))*0.07+
								Integer.parseInt(ybzzs_kdkwhf.getText().toString());
						//返回结果
						if(Integer.parseInt(ybzzs_sqldse.getText().toString())>xxsjg-jxsjg){
							//如果期末留抵税额>0
							ynse = Integer.parseInt(ybzzs_sqldse.getText().toString())-(xxsjg-jxsjg);
							java.text.DecimalFormat df =new java.text.DecimalFormat("#.00");
							ybzzs_qmldse.setText(df.format(ynse)+"");
							ybzzs_ynse.setText("0");
							
							
						}else{
							//否则应纳税额>0
							ynse = xxsjg-jxsjg-Integer.parseInt(ybzzs_sqldse.getText().toString());
							java.text.DecimalFormat df =new java.text.DecimalFormat("#.00");
							ybzzs_ynse.setText(df.format(ynse)+"");
							ybzzs_qmldse.setText("0");
							
						}
					}
					
				}
				
				
				// 13% path, built like the 17% one but with 1.13 and 0.13. Untaxed 1000 and 500
				// give 130 + 65 = 195 output tax; with input 267 and credit 0, the credit 0
				// exceeds 195 - 267 = -72, so 72.00 is carried on and tax due reads 0.
				if(ybzzs_jksl.getText().equals("适用低税率13%")&&ybzzs_ysful.getText().equals("请选择")){
					if(yhs==false&&ehs==false){
						
						double xxsjg = Integer.parseInt(ybzzs_nwjk.getText().toString())*0.13+  
								Integer.parseInt(ybzzs_jwfy.getText().toString())*0.13;//销项税金=购货的内外进口+加完费用
						    //进项税金
						double jxsjg = Integer.parseInt(ybzzs_zyfpse.getText().toString())+
								Integer.parseInt(ybzzs_hgjf.getText().toString())+
								(Integer.parseInt(ybzzs_kdkmj.getText().toString()))*0.13+
								(Integer.parseInt(ybzzs_kdkysf.getText().toString()))*0.07+
								Integer.parseInt(ybzzs_kdkwhf.getText().toString());
						//返回结果
						if(Integer.parseInt(ybzzs_sqldse.getText().toString())>xxsjg-jxsjg){
							ynse = Integer.parseInt(ybzzs_sqldse.getText().toString())-(xxsjg-jxsjg);
							//如果期末留抵税额>0
							java.text.DecimalFormat df =new java.text.DecimalFormat("#.00");
							
							ybzzs_qmldse.setText(df.format(ynse)+"");
							ybzzs_ynse.setText("0");
							
							
						}else{
							//否则应纳税额>0
							ynse = xxsjg-jxsjg-Integer.parseInt(ybzzs_sqldse.getText().toString());
							java.text.DecimalFormat df =new java.text.DecimalFormat("#.00");
							ybzzs_ynse.setText(df.format(ynse)+"");
							ybzzs_qmldse.setText("0");
							
						}
					}else if(yhs==true&&ehs==true){
						// With tax-inclusive amounts, 1130 gives 1130 / 1.13 * 0.13 = 130.
						double xxsjg = Integer.parseInt(ybzzs_nwjk.getText().toString())/1.13*0.13+  
								Integer.parseInt(ybzzs_jwfy.getText().toString())/1.13*0.13;//销项税金=购货的内外进口+加完费用
						    //进项税金
						double jxsjg = Integer.parseInt(ybzzs_zyfpse.getText().toString())+
								Integer.parseInt(ybzzs_hgjf.getText().toString())+
								(Integer.parseInt(ybzzs_kdkmj.getText().toString()))*0.13+
								(Integer.parseInt(ybzzs_kdkysf.getText().toString()))*0.07+
								Integer.parseInt(ybzzs_kdkwhf.getText().toString());
						//返回结果
						if(Integer.parseInt(ybzzs_sqldse.getText().toString())>xxsjg-jxsjg){
							//如果期末留抵税额>0
							ynse = Integer.parseInt(ybzzs_sqldse.getText().toString())-(xxsjg-jxsjg);
							java.text.DecimalFormat df =new java.text.DecimalFormat("#.00");
							ybzzs_qmldse.setText(df.format(ynse)+"");
							ybzzs_ynse.setText("0");
							
							
						}else{
							//否则应纳税额>0
							ynse = xxsjg-jxsjg-Integer.parseInt(ybzzs_sqldse.getText().toString());
							java.text.DecimalFormat df =new java.text.DecimalFormat("#.00");
							ybzzs_ynse.setText(df.format(ynse)+"");
							ybzzs_qmldse.setText("0");
							
						}
						
					
					
					}else if(yhs==false&&ehs==true){
						double xxsjg = Integer.parseInt(ybzzs_nwjk.getText().toString())*0.13+  
								Integer.parseInt(ybzzs_jwfy.getText().toString())/1.13*0.13;//销项税金=购货的内外进口+加完费用
						    //进项税金
						double jxsjg = Integer.parseInt(ybzzs_zyfpse.getText().toString())+
								Integer.parseInt(ybzzs_hgjf.getText().toString())+
								(Integer.parseInt(ybzzs_kdkmj.getText().toString()))*0.13+
								(Integer.parseInt(ybzzs_kdkysf.getText().toString()))*0.07+
								Integer.parseInt(ybzzs_kdkwhf.getText().toString());
						//返回结果
						if(Integer.parseInt(ybzzs_sqldse.getText().toString())>xxsjg-jxsjg){
							//如果期末留抵税额>0
							ynse = Integer.parseInt(ybzzs_sqldse.getText().toString())-(xxsjg-jxsjg);
							java.text.DecimalFormat df =new java.text.DecimalFormat("#.00");
							ybzzs_qmldse.setText(df.format(ynse)+"");
							ybzzs_ynse.setText("0");
							
							
						}else{
							//否则应纳税额>0
							ynse = xxsjg-jxsjg-Integer.parseInt(ybzzs_sqldse.getText().toString());
							java.text.DecimalFormat df =new java.text.DecimalFormat("#.00");
							ybzzs_ynse.setText(df.format(ynse)+"");
							ybzzs_qmldse.setText("0");
							
						}
					}else if(yhs==true&&ehs==false){
						double xxsjg = Integer.parseInt(ybzzs_nwjk.getText().toString())/1.13*0.13+  
								Integer.parseInt(ybzzs_jwfy.getText().toString())*0.13;//销项税金=购货的内外进口+加完费用
						    //进项税金
						double jxsjg = Integer.parseInt(ybzzs_zyfpse.getText().toString())+
								Integer.parseInt(ybzzs_hgjf.getText().toString())+
								(Integer.parseInt(ybzzs_kdkmj.getText().toString()))*0.13+
								(Integer.parseInt(ybzzs_kdkysf.getText().toString()))*0.07+
								Integer.parseInt(ybzzs_kdkwhf.getText().toString());
						//返回结果
						if(Integer.parseInt(ybzzs_sqldse.getText().toString())>xxsjg-jxsjg){
							//如果期末留抵税额>0
							ynse = Integer.parseInt(ybzzs_sqldse.getText().toString())-(xxsjg-jxsjg);
							java.text.DecimalFormat df =new java.text.DecimalFormat("#.00");
							ybzzs_qmldse.setText(df.format(ynse)+"");
							ybzzs_ynse.setText("0");
							
							
						}else{
							//否则应纳税额>0
							ynse = xxsjg-jxsjg-Integer.parseInt(ybzzs_sqldse.getText().toString());
							// This branch writes the credit view before the tax view; the
							// displayed outcome matches the sibling branches.
							ybzzs_qmldse.setText("0");
							java.text.DecimalFormat df =new java.text.DecimalFormat("#.00");
							ybzzs_ynse.setText(df.format(ynse)+"");
							
							
						}
					}
					
					
				}
				
				// Simple 6% path: only the two sales amounts are read. The deduction and credit
				// fields, which the first list's listener hides for this choice, play no part, and
				// the credit view is forced to "0".
				if(ybzzs_jksl.getText().equals("适用简易办法征收6%")&&ybzzs_ysful.getText().equals("请选择")){
					if(yhs==false&&ehs==false){
						
						// 1000 and 500 give 60 + 30 = 90, shown as 90.00.
						ynse = Integer.parseInt(ybzzs_nwjk.getText().toString())*0.06+  
								Integer.parseInt(ybzzs_jwfy.getText().toString())*0.06;//销项税金=购货的内外进口+加完费用
						
					}else if(yhs==true&&ehs==true){
						// Tax-inclusive 1060 and 530 give 60 + 30 = 90.
						ynse = Integer.parseInt(ybzzs_nwjk.getText().toString())/1.06*0.06+  
								Integer.parseInt(ybzzs_jwfy.getText().toString())/1.06*0.06;//销项税金=购货的内外进口+加完费用
					
					}else if(yhs==false&&ehs==true){
						ynse = Integer.parseInt(ybzzs_nwjk.getText().toString())*0.06+  
								Integer.parseInt(ybzzs_jwfy.getText().toString())/1.06*0.06;//销项税金=购货的内外进口+加完费用
					
						
					}else if(yhs==true&&ehs==false){
						ynse = Integer.parseInt(ybzzs_nwjk.getText().toString())/1.06*0.06+  
								Integer.parseInt(ybzzs_jwfy.getText().toString())*0.06;//销项税金=购货的内外进口+加完费用
						
						
					}
					// The pattern "#.00" keeps two decimals and drops a leading zero, so 0.5 would
					// show as .50.
					java.text.DecimalFormat df =new java.text.DecimalFormat("#.00");
					ybzzs_ynse.setText(df.format(ynse)+"");
					ybzzs_qmldse.setText("0");
				}
				
				// The 0% block always yields zero output tax, and dividing by 1.0 leaves amounts
				// unchanged. qmldse becomes credit minus (output tax minus input tax), and it is shown
				// when it is above 0. Example: input 50 and credit 30 give 80.
				if(ybzzs_jksl.getText().equals("出口销售货物0%")&&ybzzs_ysful.getText().equals("请选择")){
					// Output tax is zero in all four branches, so the check boxes change nothing
					// here and input tax alone builds the credit.
					if(yhs==false&&ehs==false){
						
						double xxsjg = Integer.parseInt(ybzzs_nwjk.getText().toString())*0.0+  
								Integer.parseInt(ybzzs_jwfy.getText().toString())*0.0;//销项税金=购货的内外进口+加完费用
						    //进项税金
						double jxsjg = Integer.parseInt(ybzzs_zyfpse.getText().toString())+
								Integer.parseInt(ybzzs_hgjf.getText().toString())+
								(Integer.parseInt(ybzzs_kdkmj.getText().toString()))*0.13+
								(Integer.parseInt(ybzzs_kdkysf.getText().toString()))*0.07+
								Integer.parseInt(ybzzs_kdkwhf.getText().toString());
						// With output tax 0, qmldse equals credit plus input tax: input 267 and
						// credit 30 give 297.
						qmldse = Integer.parseInt(ybzzs_sqldse.getText().toString())-(xxsjg-jxsjg);
						
						
					}else if(yhs==true&&ehs==true){
						double xxsjg = Integer.parseInt(ybzzs_nwjk.getText().toString())/1.0*0.0+  
								Integer.parseInt(ybzzs_jwfy.getText().toString())/1.0*0.0;//销项税金=购货的内外进口+加完费用
						    //进项税金
						double jxsjg = Integer.parseInt(ybzzs_zyfpse.getText().toString())+
								Integer.parseInt(ybzzs_hgjf.getText().toString())+
								(Integer.parseInt(ybzzs_kdkmj.getText().toString()))*0.13+
								(Integer.parseInt(ybzzs_kdkysf.getText().toString()))*0.07+
								Integer.parseInt(ybzzs_kdkwhf.getText().toString());
						qmldse = Integer.parseInt(ybzzs_sqldse.getText().toString())-(xxsjg-jxsjg);
						
					
					}else if(yhs==false&&ehs==true){
						double xxsjg = Integer.parseInt(ybzzs_nwjk.getText().toString())*0.0+  
								Integer.parseInt(ybzzs_jwfy.getText().toString())/1.0*0.0;//销项税金=购货的内外进口+加完费用
						    //进项税金
						double jxsjg = Integer.parseInt(ybzzs_zyfpse.getText().toString())+
								Integer.parseInt(ybzzs_hgjf.getText().toString())+
								(Integer.parseInt(ybzzs_kdkmj.getText().toString()))*0.13+
								(Integer.parseInt(ybzzs_kdkysf.getText().toString()))*0.07+
								Integer.parseInt(ybzzs_kdkwhf.getText().toString());
						qmldse = Integer.parseInt(ybzzs_sqldse.getText().toString())-(xxsjg-jxsjg);
						
					}else if(yhs==true&&ehs==false){
						double xxsjg = Integer.parseInt(ybzzs_nwjk.getText().toString())/1.0*0.0+  
								Integer.parseInt(ybzzs_jwfy.getText().toString())*0.0;//销项税金=购货的内外进口+加完费用
						    //进项税金
						double jxsjg = Integer.parseInt(ybzzs_zyfpse.getText().toString())+
								Integer.parseInt(ybzzs_hgjf.getText().toString())+
								(Integer.parseInt(ybzzs_kdkmj.getText().toString()))*0.13+
								(Integer.parseInt(ybzzs_kdkysf.getText().toString()))*0.07+
								Integer.parseInt(ybzzs_kdkwhf.getText().toString());
						qmldse = Integer.parseInt(ybzzs_sqldse.getText().toString())-(xxsjg-jxsjg);
						
						
					}
					java.text.DecimalFormat df =new java.text.DecimalFormat("#.00");
					// The else side is reached only when credit plus input tax is 0 or less, which
					// needs zero or negative entries; it then shows the negated value as tax due.
					if(qmldse>0){
						//上期留抵税额加进项税金大于销项税金(0)，期末留抵税额>0
						ybzzs_qmldse.setText(df.format(qmldse)+"");
						ybzzs_ynse.setText("0");
					}else{
						//否则应纳税额 = 销项税金-进项税金-上期留抵税额
						ybzzs_ynse.setText(df.format(0-qmldse)+"");
						ybzzs_qmldse.setText("0");
					}
				}
				
				// Second-list 17% path, reached when the first label still reads 请选择; its formulas
				// are the same as the first-list 17% block.
				if(ybzzs_jksl.getText().equals("请选择")&&ybzzs_ysful.getText().equals("有型动产租凭17%")){
					if(yhs==false&&ehs==false){
						
						double xxsjg = Integer.parseInt(ybzzs_nwjk.getText().toString())*0.17+  
								Integer.parseInt(ybzzs_jwfy.getText().toString())*0.17;//销项税金=购货的内外进口+加完费用
						    //进项税金
						double jxsjg = Integer.parseInt(ybzzs_zyfpse.getText().toString())+
								Integer.parseInt(ybzzs_hgjf.getText().toString())+
								(Integer.parseInt(ybzzs_kdkmj.getText().toString()))*0.13+
								(Integer.parseInt(ybzzs_kdkysf.getText().toString()))*0.07+
								Integer.parseInt(ybzzs_kdkwhf.getText().toString());
						//返回结果
						if(Integer.parseInt(ybzzs_sqldse.getText().toString())>xxsjg-jxsjg){
							// Credit branch: with output 170, input 267 and credit 10, the test 10
							// > -97 holds, so 107.00 is carried on.
							ynse = Integer.parseInt(ybzzs_sqldse.getText().toString())-(xxsjg-jxsjg);
							//如果期末留抵税额>0
							java.text.DecimalFormat df =new java.text.DecimalFormat("#.00");
							
							ybzzs_qmldse.setText(df.format(ynse)+"");
							ybzzs_ynse.setText("0");
							
							
						}else{
							//否则应纳税额>0
							ynse = xxsjg-jxsjg-Integer.parseInt(ybzzs_sqldse.getText().toString());
							java.text.DecimalFormat df =new java.text.DecimalFormat("#.00");
							ybzzs_ynse.setText(df.format(ynse)+"");
							ybzzs_qmldse.setText("0");
							
						}
					}else if(yhs==true&&ehs==true){
						double xxsjg = Integer.parseInt(ybzzs_nwjk.getText().toString())/1.17*0.17+  
								Integer.parseInt(ybzzs_jwfy.getText().toString())/1.17*0.17;//销项税金=购货的内外进口+加完费用
						    //进项税金
						double jxsjg = Integer.parseInt(ybzzs_zyfpse.getText().toString())+
								Integer.parseInt(ybzzs_hgjf.getText().toString())+
								(Integer.parseInt(ybzzs_kdkmj.getText().toString()))*0.13+
								(Integer.parseInt(ybzzs_kdkysf.getText().toString()))*0.07+
								Integer.parseInt(ybzzs_kdkwhf.getText().toString());
						//返回结果
						if(Integer.parseInt(ybzzs_sqldse.getText().toString())>xxsjg-jxsjg){
							//如果期末留抵税额>0
							ynse = Integer.parseInt(ybzzs_sqldse.getText().toString())-(xxsjg-jxsjg);
							java.text.DecimalFormat df =new java.text.DecimalFormat("#.00");
							ybzzs_qmldse.setText(df.format(ynse)+"");
							ybzzs_ynse.setText("0");
							
							
						}else{
							//否则应纳税额>0
							ynse = xxsjg-jxsjg-Integer.parseInt(ybzzs_sqldse.getText().toString());
							java.text.DecimalFormat df =new java.text.DecimalFormat("#.00");
							ybzzs_ynse.setText(df.format(ynse)+"");
							ybzzs_qmldse.setText("0");
							
						}
					
					
					}else if(yhs==false&&ehs==true){
						double xxsjg = Integer.parseInt(ybzzs_nwjk.getText().toString())*0.17+  
								Integer.parseInt(ybzzs_jwfy.getText().toString())/1.17*0.17;//销项税金=购货的内外进口+加完费用
						    //进项税金
						double jxsjg = Integer.parseInt(ybzzs_zyfpse.getText().toString())+
								Integer.parseInt(ybzzs_hgjf.getText().toString())+
								(Integer.parseInt(ybzzs_kdkmj.getText().toString()))*0.13+
								(Integer.parseInt(ybzzs_kdkysf.getText().toString()))*0.07+
								Integer.parseInt(ybzzs_kdkwhf.getText().toString());
						//返回结果
						if(Integer.parseInt(ybzzs_sqldse.getText().toString())>xxsjg-jxsjg){
							//如果期末留抵税额>0
							ynse = Integer.parseInt(ybzzs_sqldse.getText().toString())-(xxsjg-jxsjg);
							java.text.DecimalFormat df =new java.text.DecimalFormat("#.00");
							ybzzs_qmldse.setText(df.format(ynse)+"");
							ybzzs_ynse.setText("0");
							
							
						}else{
							//否则应纳税额>0
							ynse = xxsjg-jxsjg-Integer.parseInt(ybzzs_sqldse.getText().toString());
							java.text.DecimalFormat df =new java.text.DecimalFormat("#.00");
							ybzzs_ynse.setText(df.format(ynse)+"");
							ybzzs_qmldse.setText("0");
							
						}
					}else if(yhs==true&&ehs==false){
						double xxsjg = Integer.parseInt(ybzzs_nwjk.getText().toString())/1.17*0.17+  
								Integer.parseInt(ybzzs_jwfy.getText().toString())*0.17;//销项税金=购货的内外进口+加完费用
						    //进项税金
						double jxsjg = Integer.parseInt(ybzzs_zyfpse.getText().toString())+
								Integer.parseInt(ybzzs_hgjf.getText().toString())+
								(Integer.parseInt(ybzzs_kdkmj.getText().toString()))*0.13+
								(Integer.parseInt(ybzzs_kdkysf.getText().toString()))*0.07+
								Integer.parseInt(ybzzs_kdkwhf.getText().toString());
						//返回结果
						if(Integer.parseInt(ybzzs_sqldse.getText().toString())>xxsjg-jxsjg){
							//如果期末留抵税额>0
							ynse = Integer.parseInt(ybzzs_sqldse.getText().toString())-(xxsjg-jxsjg);
							java.text.DecimalFormat df =new java.text.DecimalFormat("#.00");
							ybzzs_qmldse.setText(df.format(ynse)+"");
							ybzzs_ynse.setText("0");
							
							
						}else{
							//否则应纳税额>0
							ynse = xxsjg-jxsjg-Integer.parseInt(ybzzs_sqldse.getText().toString());
							java.text.DecimalFormat df =new java.text.DecimalFormat("#.00");
							ybzzs_ynse.setText(df.format(ynse)+"");
							ybzzs_qmldse.setText("0");
						
							
						}
					}
					
					
				}
				
				// 11% path, same shape with 1.11 and 0.11: untaxed 1000 and 1000 give 110 + 110 =
				// 220 output tax.
				if(ybzzs_jksl.getText().equals("请选择")&&ybzzs_ysful.getText().equals("交通运输业11%")){
					if(yhs==false&&ehs==false){
						
						double xxsjg = Integer.parseInt(ybzzs_nwjk.getText().toString())*0.11+  
								Integer.parseInt(ybzzs_jwfy.getText().toString())*0.11;//销项税金=购货的内外进口+加完费用
						    //进项税金
						double jxsjg = Integer.parseInt(ybzzs_zyfpse.getText().toString())+
								Integer.parseInt(ybzzs_hgjf.getText().toString())+
								(Integer.parseInt(ybzzs_kdkmj.getText().toString()))*0.13+
								(Integer.parseInt(ybzzs_kdkysf.getText().toString()))*0.07+
								Integer.parseInt(ybzzs_kdkwhf.getText().toString());
						//返回结果
						if(Integer.parseInt(ybzzs_sqldse.getText().toString())>xxsjg-jxsjg){
							ynse = Integer.parseInt(ybzzs_sqldse.getText().toString())-(xxsjg-jxsjg);
							//如果期末留抵税额>0
							java.text.DecimalFormat df =new java.text.DecimalFormat("#.00");
							
							ybzzs_qmldse.setText(df.format(ynse)+"");
							ybzzs_ynse.setText("0");
							
							
						}else{
							//否则应纳税额>0
							ynse = xxsjg-jxsjg-Integer.parseInt(ybzzs_sqldse.getText().toString());
							// Tax-due branch: output 220, input 100 and credit 20 give 220 - 100 -
							// 20 = 100, shown as 100.00.
							java.text.DecimalFormat df =new java.text.DecimalFormat("#.00");
							ybzzs_ynse.setText(df.format(ynse)+"");
							ybzzs_qmldse.setText("0");
							
						}
					}else if(yhs==true&&ehs==true){
						// Tax-inclusive 1110 and 555 give 110 + 55 = 165 output tax.
						double xxsjg = Integer.parseInt(ybzzs_nwjk.getText().toString())/1.11*0.11+  
								Integer.parseInt(ybzzs_jwfy.getText().toString())/1.11*0.11;//销项税金=购货的内外进口+加完费用
						    //进项税金
						double jxsjg = Integer.parseInt(ybzzs_zyfpse.getText().toString())+
								Integer.parseInt(ybzzs_hgjf.getText().toString())+
								(Integer.parseInt(ybzzs_kdkmj.getText().toString()))*0.13+
								(Integer.parseInt(ybzzs_kdkysf.getText().toString()))*0.07+
								Integer.parseInt(ybzzs_kdkwhf.getText().toString());
						//返回结果
						if(Integer.parseInt(ybzzs_sqldse.getText().toString())>xxsjg-jxsjg){
							//如果期末留抵税额>0
							ynse = Integer.parseInt(ybzzs_sqldse.getText().toString())-(xxsjg-jxsjg);
							java.text.DecimalFormat df =new java.text.DecimalFormat("#.00");
							ybzzs_qmldse.setText(df.format(ynse)+"");
							ybzzs_ynse.setText("0");
							
							
						}else{
							//否则应纳税额>0
							ynse = xxsjg-jxsjg-Integer.parseInt(ybzzs_sqldse.getText().toString());
							java.text.DecimalFormat df =new java.text.DecimalFormat("#.00");
							ybzzs_ynse.setText(df.format(ynse)+"");
							ybzzs_qmldse.setText("0");
							
						}
					
					
					}else if(yhs==false&&ehs==true){
						double xxsjg = Integer.parseInt(ybzzs_nwjk.getText().toString())*0.11+  
								Integer.parseInt(ybzzs_jwfy.getText().toString())/1.11*0.11;//销项税金=购货的内外进口+加完费用
						    //进项税金
						double jxsjg = Integer.parseInt(ybzzs_zyfpse.getText().toString())+
								Integer.parseInt(ybzzs_hgjf.getText().toString())+
								(Integer.parseInt(ybzzs_kdkmj.getText().toString()))*0.13+
								(Integer.parseInt(ybzzs_kdkysf.getText().toString()))*0.07+
								Integer.parseInt(ybzzs_kdkwhf.getText().toString());
						//返回结果
						if(Integer.parseInt(ybzzs_sqldse.getText().toString())>xxsjg-jxsjg){
							//如果期末留抵税额>0
							ynse = Integer.parseInt(ybzzs_sqldse.getText().toString())-(xxsjg-jxsjg);
							java.text.DecimalFormat df =new java.text.DecimalFormat("#.00");
							ybzzs_qmldse.setText(df.format(ynse)+"");
							ybzzs_ynse.setText("0");
							
							
						}else{
							//否则应纳税额>0
							ynse = xxsjg-jxsjg-Integer.parseInt(ybzzs_sqldse.getText().toString());
							java.text.DecimalFormat df =new java.text.DecimalFormat("#.00");
							ybzzs_ynse.setText(df.format(ynse)+"");
							ybzzs_qmldse.setText("0");
							
						}
					}else if(yhs==true&&ehs==false){
						double xxsjg = Integer.parseInt(ybzzs_nwjk.getText().toString())/1.11*0.11+  
								Integer.parseInt(ybzzs_jwfy.getText().toString())*0.11;//销项税金=购货的内外进口+加完费用
						    //进项税金
						double jxsjg = Integer.parseInt(ybzzs_zyfpse.getText().toString())+
								Integer.parseInt(ybzzs_hgjf.getText().toString())+
								(Integer.parseInt(ybzzs_kdkmj.getText().toString()))*0.13+
								(Integer.parseInt(ybzzs_kdkysf.getText().toString()))*0.07+
								Integer.parseInt(ybzzs_kdkwhf.getText().toString());
						//返回结果
						if(Integer.parseInt(ybzzs_sqldse.getText().toString())>xxsjg-jxsjg){
							//如果期末留抵税额>0
							ynse = Integer.parseInt(ybzzs_sqldse.getText().toString())-(xxsjg-jxsjg);
							java.text.DecimalFormat df =new java.text.DecimalFormat("#.00");
							ybzzs_qmldse.setText(df.format(ynse)+"");
							ybzzs_ynse.setText("0");
							
							
						}else{
							//否则应纳税额>0
							ynse = xxsjg-jxsjg-Integer.parseInt(ybzzs_sqldse.getText().toString());
							java.text.DecimalFormat df =new java.text.DecimalFormat("#.00");
							ybzzs_ynse.setText(df.format(ynse)+"");
							ybzzs_qmldse.setText("0");
							
						}
					}
					
					
					
				}
				// Service 6% path: tax due is the output tax alone, with no input tax or credit
				// subtracted, and the credit view is set to "0".
				if(ybzzs_jksl.getText().equals("请选择")&&ybzzs_ysful.getText().equals("现代服务业(除有型动产租凭)6%")){
					if(yhs==false&&ehs==false){
						
						double xxsjg = Integer.parseInt(ybzzs_nwjk.getText().toString())*0.06+  
								Integer.parseInt(ybzzs_jwfy.getText().toString())*0.06;//销项税金=购货的内外进口+加完费用
						ynse = xxsjg;
						ybzzs_qmldse.setText("0");
						// The double is turned into text by string concatenation rather than
						// DecimalFormat, so the decimals shown follow Double.toString.
						ybzzs_ynse.setText(ynse+"");
						
					}else if(yhs==true&&ehs==true){
						// Both amounts tax-inclusive: 1060 and 530 give 60 + 30 = 90 before
						// display.
						double xxsjg = Integer.parseInt(ybzzs_nwjk.getText().toString())/1.06*0.06+  
								Integer.parseInt(ybzzs_jwfy.getText().toString())/1.06*0.06;//销项税金=购货的内外进口+加完费用
						ynse = xxsjg;
						ybzzs_qmldse.setText("0");
						ybzzs_ynse.setText(ynse+"");
					
					}else if(yhs==false&&ehs==true){
						double xxsjg = Integer.parseInt(ybzzs_nwjk.getText().toString())*0.06+  
								Integer.parseInt(ybzzs_jwfy.getText().toString())/1.06*0.06;//销项税金=购货的内外进口+加完费用
						ynse = xxsjg;
						ybzzs_qmldse.setText("0");
						ybzzs_ynse.setText(ynse+"");
					}else if(yhs==true&&ehs==false){
						double xxsjg = Integer.parseInt(ybzzs_nwjk.getText().toString())/1.06*0.06+  
								Integer.parseInt(ybzzs_jwfy.getText().toString())*0.06;//销项税金=购货的内外进口+加完费用
						
						ynse = xxsjg;
						ybzzs_qmldse.setText("0");
						ybzzs_ynse.setText(ynse+"");
					}
					
					
				}
				} catch (NumberFormatException e) {
					// Every block parses all the fields it reads before it writes any result, so a
					// bad field leaves both result views as they were.
					Toast.makeText(getActivity(), "您还未输入完成或输入有误", Toast.LENGTH_SHORT).show();
				}
			}
				
			
		});
		
		// Opens the first rate list; onitemClcik writes the picked text back into this label.
		ybzzs_jksl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initPopWindow(v);
			}
		});
		//*******************有点类似PopupMenu
		ybzzs_ysful.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the second rate list; onitemClcik2 writes the choice into ybzzs_ysful.
				initPopWindow2(v);
			}
		});
		
		return view;
	}
	/**
	 * Item listener for the first list: it takes the row's map from the adapter, sets field
	 * visibility for the choice, stores the text in ybzzs_jksl and closes the popup.
	 */
	AdapterView.OnItemClickListener onitemClcik = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int position,
				long arg3) {
			// The cast holds because the adapter built in initPopWindow serves the HashMaps made
			// by initXssv.
			HashMap<String, String> map = (HashMap<String, String>) parent.getItemAtPosition(position);
			// Only the simple 6% entry hides the six deduction and credit fields; any other entry,
			// 请选择 included, shows them again, so the layout follows the latest choice.
			if(map.get("zhushou_list_text").toString().equals("适用简易办法征收6%")){
				ybzzs_zyfpse.setVisibility(View.GONE);
				ybzzs_hgjf.setVisibility(View.GONE);
				ybzzs_kdkmj.setVisibility(View.GONE);
				ybzzs_kdkysf.setVisibility(View.GONE);
				ybzzs_kdkwhf.setVisibility(View.GONE);
				ybzzs_sqldse.setVisibility(View.GONE);
			}else{
				ybzzs_zyfpse.setVisibility(View.VISIBLE);
				ybzzs_hgjf.setVisibility(View.VISIBLE);
				ybzzs_kdkmj.setVisibility(View.VISIBLE);
				ybzzs_kdkysf.setVisibility(View.VISIBLE);
				ybzzs_kdkwhf.setVisibility(View.VISIBLE);
				ybzzs_sqldse.setVisibility(View.VISIBLE);
			}
			ybzzs_jksl.setText(map.get("zhushou_list_text").toString());
			// window is the popup opened by initPopWindow, which is still showing when a row is
			// clicked.
			window.dismiss();
			
		}
		
	};
	
	/**
	 * Builds the first rate list and shows it at the bottom of the window that parent belongs to.
	 */
	@SuppressLint("NewApi") public void initPopWindow(View parent){
		// Any open popup from either list is closed and dropped first, so the check below always
		// finds null and each tap builds a fresh popup.
		if(window!=null){
			window.dismiss();
			window=null;
		}
		if(window==null){
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.popwindow_shizhou, null);//获取需要填充的集合
			v.setAlpha((float) 100.0);
			
			ListView list = (ListView) v.findViewById(R.id.pup_shizhou);
			// SimpleAdapter copies each map's text and id values into the row layout's two
			// TextViews, pairing keys and view ids by position in the two arrays.
			SimpleAdapter adapter = new SimpleAdapter(getActivity(), initXssv(), R.layout.zhushou_list_xml, new String[] { "zhushou_list_text","zhushou_list_id" }, new int[] {R.id.zhushou_list_text,R.id.zhushou_list_id});
			list.setAdapter(adapter);
			list.setOnItemClickListener(onitemClcik);
			window = new PopupWindow(v,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			window.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_corners_pop));
			// Made focusable so the popup, rather than the screen behind it, takes key and touch
			// input while shown.
			window.setFocusable(true);
			window.update();
			// Shown at Gravity.BOTTOM with no offset; parent serves only to find the window to
			// attach to.
			window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
		
	}
	
	/**
	 * Entries for the first list; the text values must match the strings the calculate handler
	 * compares against, and the listeners read back only the text key, while the id key is only
	 * displayed.
	 */
	public ArrayList<HashMap<String, String>> initXssv(){
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("zhushou_list_id", "1");
		// The 请选择 entry lets the user return this label to the no-choice state, which the second
		// list's blocks require.
		map.put("zhushou_list_text", "请选择");
    	list.add(map);
    	
    	HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("zhushou_list_id", "2");
		map1.put("zhushou_list_text", "基本税率17%");
    	list.add(map1);
    	
    	HashMap<String, String> map2 = new HashMap<String, String>();
		map2.put("zhushou_list_id", "3");
		map2.put("zhushou_list_text", "适用低税率13%");
    	list.add(map2);
    	
    	HashMap<String, String> map3 = new HashMap<String, String>();
		map3.put("zhushou_list_id", "3");
		map3.put("zhushou_list_text", "适用简易办法征收6%");
    	list.add(map3);
    	
    	
    	HashMap<String, String> map4 = new HashMap<String, String>();
		map4.put("zhushou_list_id", "3");
		map4.put("zhushou_list_text", "出口销售货物0%");
    	list.add(map4);
		return list;
	
	}
	
	/**
	 * Item listener for the second list; unlike the first, it changes no field visibility.
	 */
	AdapterView.OnItemClickListener onitemClcik2 = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int position,
				long arg3) {
			HashMap<String, String> map = (HashMap<String, String>) parent.getItemAtPosition(position);
			ybzzs_ysful.setText(map.get("zhushou_list_text").toString());
			window.dismiss();
			
		}
		
	};
	
	/**
	 * Same popup setup as initPopWindow, but fed by inityzsv and answered by onitemClcik2.
	 */
	@SuppressLint("NewApi") public void initPopWindow2(View parent){
		if(window!=null){
			window.dismiss();
			window=null;
		}
		if(window==null){
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.popwindow_shizhou, null);//获取需要填充的集合
			v.setAlpha((float) 100.0);
			
			ListView list = (ListView) v.findViewById(R.id.pup_shizhou);
			SimpleAdapter adapter = new SimpleAdapter(getActivity(), inityzsv(), R.layout.zhushou_list_xml, new String[] { "zhushou_list_text","zhushou_list_id" }, new int[] {R.id.zhushou_list_text,R.id.zhushou_list_id});
			list.setAdapter(adapter);
			list.setOnItemClickListener(onitemClcik2);
			window = new PopupWindow(v,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			window.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_corners_pop));
			window.setFocusable(true);
			window.update();
			window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
		
	}
	
	/**
	 * Entries for the second list; their texts must match the strings in the calculate handler's
	 * second-list checks.
	 */
	public ArrayList<HashMap<String, String>> inityzsv(){
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("zhushou_list_id", "1");
		// Choosing 请选择 here lets the first list's blocks run again.
		map.put("zhushou_list_text", "请选择");
    	list.add(map);
    	
    	HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("zhushou_list_id", "2");
		map1.put("zhushou_list_text", "有型动产租凭17%");
    	list.add(map1);
    	
    	HashMap<String, String> map2 = new HashMap<String, String>();
		map2.put("zhushou_list_id", "3");
		map2.put("zhushou_list_text", "交通运输业11%");
    	list.add(map2);
    	
    	HashMap<String, String> map3 = new HashMap<String, String>();
		map3.put("zhushou_list_id", "3");
		map3.put("zhushou_list_text", "现代服务业(除有型动产租凭)6%");
    	list.add(map3);
    	
		
		return list;
	
	}
}
