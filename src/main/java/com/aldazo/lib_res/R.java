package com.aldazo.lib_res;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int activity_bg = 2131099675;

        public static int ai_card_bg = 2131099676;

        public static int ai_chat_bottom = 2131099677;

        public static int ai_tab_icon = 2131099678;

        public static int app_background_color = 2131099682;

        public static int app_base_color = 2131099683;

        public static int app_dialog_color = 2131099684;

        public static int auxiliary_state = 2131099685;

        public static int base_blue = 2131099690;

        public static int base_common_red = 2131099691;

        public static int base_common_white = 2131099692;

        public static int base_primary_green = 2131099693;

        public static int base_primary_green_old = 2131099694;

        public static int base_primary_green_unsel = 2131099695;

        public static int base_purple = 2131099696;

        public static int base_tab_text_99999 = 2131099697;

        public static int base_tab_text_normal_color = 2131099698;

        public static int base_tab_text_selected_color = 2131099699;

        public static int bgColor = 2131099701;

        public static int bg_gradient = 2131099702;

        public static int bg_page = 2131099703;

        public static int black = 2131099704;

        public static int black_0 = 2131099705;

        public static int black_091732 = 2131099706;

        public static int black_10 = 2131099707;

        public static int black_14 = 2131099708;

        public static int black_15 = 2131099709;

        public static int black_242424 = 2131099710;

        public static int black_2a = 2131099711;

        public static int black_4 = 2131099712;

        public static int black_40 = 2131099713;

        public static int black_43403b = 2131099714;

        public static int black_50 = 2131099715;

        public static int black_55 = 2131099716;

        public static int black_65 = 2131099717;

        public static int black_70 = 2131099718;

        public static int black_75 = 2131099719;

        public static int black_86 = 2131099720;

        public static int black_90 = 2131099721;

        public static int black_94 = 2131099722;

        public static int black_96 = 2131099723;

        public static int black_97 = 2131099724;

        public static int blue_558CFF = 2131099725;

        public static int bv_text_color = 2131099734;

        public static int card_bg = 2131099737;

        public static int centerColor = 2131099742;

        public static int circleColor = 2131099743;

        public static int colorAccent = 2131099744;

        public static int colorError = 2131099745;

        public static int colorPrimary = 2131099746;

        public static int colorPrimaryDark = 2131099747;

        public static int color_0264FE = 2131099748;

        public static int color_121212 = 2131099749;

        public static int color_1C1C1C = 2131099750;

        public static int color_292929 = 2131099751;

        public static int color_323232 = 2131099752;

        public static int color_898989 = 2131099753;

        public static int color_95F2D1 = 2131099754;

        public static int color_AFAFAF = 2131099755;

        public static int color_C8FFFFFF = 2131099756;

        public static int color_F35550 = 2131099757;

        public static int color_F4F4F4 = 2131099758;

        public static int color_F4FED4 = 2131099759;

        public static int color_F6FAFF = 2131099760;

        public static int color_body = 2131099761;

        public static int color_grey_line = 2131099762;

        public static int color_text_gray_tag = 2131099763;

        public static int connect_add_bg = 2131099764;

        public static int dialog_bg = 2131099803;

        public static int dialog_card_color = 2131099804;

        public static int dialog_line = 2131099806;

        public static int dividerColor = 2131099820;

        public static int edit_bg = 2131099821;

        public static int endColor = 2131099822;

        public static int eq_mode_status_color = 2131099823;

        public static int eq_select = 2131099824;

        public static int eq_title_bg = 2131099825;

        public static int eq_title_two_bg = 2131099826;

        public static int feedback_content_color = 2131099836;

        public static int gray_666666 = 2131099839;

        public static int gray_66ececec = 2131099840;

        public static int gray_828282 = 2131099841;

        public static int gray_8B8B8B = 2131099842;

        public static int gray_999999 = 2131099843;

        public static int gray_9E9E9E = 2131099844;

        public static int gray_E5E5E5 = 2131099847;

        public static int gray_EDECE6 = 2131099848;

        public static int gray_F5F5F5 = 2131099849;

        public static int gray_bbbbbb = 2131099850;

        public static int gray_d4d4d4 = 2131099852;

        public static int gray_dialog_top_line = 2131099853;

        public static int home_find_device_bg = 2131099859;

        public static int home_tab_text = 2131099860;

        public static int home_trans_text = 2131099861;

        public static int image_stroke_color = 2131099862;

        public static int img_bg = 2131099863;

        public static int key_setting_bg_color = 2131099864;

        public static int lowerPowerColor = 2131099865;

        public static int machine_bottom_bg = 2131100472;

        public static int main_all_bg_color = 2131100473;

        public static int main_bg = 2131100474;

        public static int main_color = 2131100475;

        public static int main_mine_tab_select_color = 2131100476;

        public static int main_tab_text_normal = 2131100477;

        public static int main_tab_text_select = 2131100478;

        public static int offlineColor = 2131100736;

        public static int onlineColor = 2131100737;

        public static int play_img_fillcolor = 2131100741;

        public static int play_img_strokecolor = 2131100742;

        public static int primary_theme_btn_color = 2131100751;

        public static int progress_background = 2131100752;

        public static int progress_foreground = 2131100753;

        public static int purple_200 = 2131100754;

        public static int purple_500 = 2131100755;

        public static int purple_700 = 2131100756;

        public static int purple_search_ami_color = 2131100757;

        public static int purple_search_two_color = 2131100758;

        public static int seekbar_bg = 2131100767;

        public static int select_time_bg = 2131100768;

        public static int select_time_dialog_bg = 2131100769;

        public static int sleep_list_buttom_bg = 2131100770;

        public static int sleep_music_text = 2131100771;

        public static int sort_bottom_corlor = 2131100772;

        public static int splash_img_color = 2131100783;

        public static int startColor = 2131100784;

        public static int statusBar_navigationBar_color = 2131100785;

        public static int tab_bg = 2131100794;

        public static int teal_200 = 2131100795;

        public static int teal_700 = 2131100796;

        public static int textColor = 2131100797;

        public static int text_hint = 2131100798;

        public static int text_important_color = 2131100799;

        public static int text_primary = 2131100800;

        public static int text_secondary = 2131100801;

        public static int text_secondary_color = 2131100802;

        public static int text_secondary_disable_color = 2131100803;

        public static int toolbar_back_icon_color = 2131100805;

        public static int tools_color = 2131100806;

        public static int trans_bottom_bg = 2131100809;

        public static int transparent = 2131100810;

        public static int viewLineColor = 2131100811;

        public static int white = 2131100813;

        public static int white_8F8F8F = 2131100814;

        public static int white_F0F1F5 = 2131100815;

        public static int yellow_f2bc67 = 2131100816;

        public static int yellow_fedf95 = 2131100817;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int ad_advertiser_text_size = 2131165269;

        public static int ad_advertiser_top = 2131165270;

        public static int ad_advertiser_width = 2131165271;

        public static int ad_body_text_size = 2131165272;

        public static int ad_body_top = 2131165273;

        public static int ad_body_width = 2131165274;

        public static int ad_border_padding = 2131165275;

        public static int ad_border_radius = 2131165276;

        public static int ad_border_stroke = 2131165277;

        public static int ad_call_to_action_end = 2131165278;

        public static int ad_call_to_action_start = 2131165279;

        public static int ad_call_to_action_text_size = 2131165280;

        public static int ad_headline_start = 2131165281;

        public static int ad_headline_text_size = 2131165282;

        public static int ad_headline_width = 2131165283;

        public static int ad_icon_height = 2131165284;

        public static int ad_icon_start = 2131165285;

        public static int ad_icon_width = 2131165286;

        public static int ad_notification_view_height = 2131165287;

        public static int ad_notification_view_start = 2131165288;

        public static int ad_notification_view_text_size = 2131165289;

        public static int ad_notification_view_top = 2131165290;

        public static int ad_notification_view_width = 2131165291;

        public static int advertisement_height = 2131165292;

        public static int advertisement_margin_top = 2131165293;

        public static int all_image_default_radius = 2131165294;

        public static int cardview_radius = 2131165299;

        public static int cardview_tag = 2131165300;

        public static int common_margin = 2131165302;

        public static int dialog_corner = 2131165362;

        public static int dp_0 = 2131165365;

        public static int dp_0_1 = 2131165366;

        public static int dp_0_5 = 2131165367;

        public static int dp_1 = 2131165368;

        public static int dp_10 = 2131165369;

        public static int dp_100 = 2131165370;

        public static int dp_101 = 2131165371;

        public static int dp_102 = 2131165372;

        public static int dp_103 = 2131165373;

        public static int dp_104 = 2131165374;

        public static int dp_105 = 2131165375;

        public static int dp_106 = 2131165376;

        public static int dp_107 = 2131165377;

        public static int dp_108 = 2131165378;

        public static int dp_109 = 2131165379;

        public static int dp_11 = 2131165380;

        public static int dp_110 = 2131165381;

        public static int dp_111 = 2131165382;

        public static int dp_112 = 2131165383;

        public static int dp_113 = 2131165384;

        public static int dp_114 = 2131165385;

        public static int dp_115 = 2131165386;

        public static int dp_116 = 2131165387;

        public static int dp_117 = 2131165388;

        public static int dp_118 = 2131165389;

        public static int dp_119 = 2131165390;

        public static int dp_12 = 2131165391;

        public static int dp_120 = 2131165392;

        public static int dp_121 = 2131165393;

        public static int dp_122 = 2131165394;

        public static int dp_123 = 2131165395;

        public static int dp_124 = 2131165396;

        public static int dp_125 = 2131165397;

        public static int dp_126 = 2131165398;

        public static int dp_127 = 2131165399;

        public static int dp_128 = 2131165400;

        public static int dp_129 = 2131165401;

        public static int dp_13 = 2131165402;

        public static int dp_130 = 2131165403;

        public static int dp_131 = 2131165404;

        public static int dp_132 = 2131165405;

        public static int dp_133 = 2131165406;

        public static int dp_134 = 2131165407;

        public static int dp_135 = 2131165408;

        public static int dp_136 = 2131165409;

        public static int dp_137 = 2131165410;

        public static int dp_138 = 2131165411;

        public static int dp_139 = 2131165412;

        public static int dp_14 = 2131165413;

        public static int dp_140 = 2131165414;

        public static int dp_141 = 2131165415;

        public static int dp_142 = 2131165416;

        public static int dp_143 = 2131165417;

        public static int dp_144 = 2131165418;

        public static int dp_145 = 2131165419;

        public static int dp_146 = 2131165420;

        public static int dp_147 = 2131165421;

        public static int dp_148 = 2131165422;

        public static int dp_149 = 2131165423;

        public static int dp_15 = 2131165424;

        public static int dp_150 = 2131165425;

        public static int dp_151 = 2131165426;

        public static int dp_152 = 2131165427;

        public static int dp_153 = 2131165428;

        public static int dp_154 = 2131165429;

        public static int dp_155 = 2131165430;

        public static int dp_156 = 2131165431;

        public static int dp_157 = 2131165432;

        public static int dp_158 = 2131165433;

        public static int dp_159 = 2131165434;

        public static int dp_16 = 2131165435;

        public static int dp_160 = 2131165436;

        public static int dp_161 = 2131165437;

        public static int dp_162 = 2131165438;

        public static int dp_163 = 2131165439;

        public static int dp_164 = 2131165440;

        public static int dp_165 = 2131165441;

        public static int dp_166 = 2131165442;

        public static int dp_167 = 2131165443;

        public static int dp_168 = 2131165444;

        public static int dp_169 = 2131165445;

        public static int dp_17 = 2131165446;

        public static int dp_170 = 2131165447;

        public static int dp_171 = 2131165448;

        public static int dp_172 = 2131165449;

        public static int dp_173 = 2131165450;

        public static int dp_174 = 2131165451;

        public static int dp_175 = 2131165452;

        public static int dp_176 = 2131165453;

        public static int dp_177 = 2131165454;

        public static int dp_178 = 2131165455;

        public static int dp_179 = 2131165456;

        public static int dp_18 = 2131165457;

        public static int dp_180 = 2131165458;

        public static int dp_181 = 2131165459;

        public static int dp_182 = 2131165460;

        public static int dp_183 = 2131165461;

        public static int dp_184 = 2131165462;

        public static int dp_185 = 2131165463;

        public static int dp_186 = 2131165464;

        public static int dp_187 = 2131165465;

        public static int dp_188 = 2131165466;

        public static int dp_189 = 2131165467;

        public static int dp_19 = 2131165468;

        public static int dp_190 = 2131165469;

        public static int dp_191 = 2131165470;

        public static int dp_192 = 2131165471;

        public static int dp_193 = 2131165472;

        public static int dp_194 = 2131165473;

        public static int dp_195 = 2131165474;

        public static int dp_196 = 2131165475;

        public static int dp_197 = 2131165476;

        public static int dp_198 = 2131165477;

        public static int dp_199 = 2131165478;

        public static int dp_1_5 = 2131165479;

        public static int dp_2 = 2131165480;

        public static int dp_20 = 2131165481;

        public static int dp_200 = 2131165482;

        public static int dp_201 = 2131165483;

        public static int dp_202 = 2131165484;

        public static int dp_203 = 2131165485;

        public static int dp_204 = 2131165486;

        public static int dp_205 = 2131165487;

        public static int dp_206 = 2131165488;

        public static int dp_207 = 2131165489;

        public static int dp_208 = 2131165490;

        public static int dp_209 = 2131165491;

        public static int dp_21 = 2131165492;

        public static int dp_210 = 2131165493;

        public static int dp_211 = 2131165494;

        public static int dp_212 = 2131165495;

        public static int dp_213 = 2131165496;

        public static int dp_214 = 2131165497;

        public static int dp_215 = 2131165498;

        public static int dp_216 = 2131165499;

        public static int dp_217 = 2131165500;

        public static int dp_218 = 2131165501;

        public static int dp_219 = 2131165502;

        public static int dp_22 = 2131165503;

        public static int dp_220 = 2131165504;

        public static int dp_221 = 2131165505;

        public static int dp_222 = 2131165506;

        public static int dp_223 = 2131165507;

        public static int dp_224 = 2131165508;

        public static int dp_225 = 2131165509;

        public static int dp_226 = 2131165510;

        public static int dp_227 = 2131165511;

        public static int dp_228 = 2131165512;

        public static int dp_229 = 2131165513;

        public static int dp_23 = 2131165514;

        public static int dp_230 = 2131165515;

        public static int dp_231 = 2131165516;

        public static int dp_232 = 2131165517;

        public static int dp_233 = 2131165518;

        public static int dp_234 = 2131165519;

        public static int dp_235 = 2131165520;

        public static int dp_236 = 2131165521;

        public static int dp_237 = 2131165522;

        public static int dp_238 = 2131165523;

        public static int dp_239 = 2131165524;

        public static int dp_24 = 2131165525;

        public static int dp_240 = 2131165526;

        public static int dp_241 = 2131165527;

        public static int dp_242 = 2131165528;

        public static int dp_243 = 2131165529;

        public static int dp_244 = 2131165530;

        public static int dp_245 = 2131165531;

        public static int dp_246 = 2131165532;

        public static int dp_247 = 2131165533;

        public static int dp_248 = 2131165534;

        public static int dp_249 = 2131165535;

        public static int dp_25 = 2131165536;

        public static int dp_250 = 2131165537;

        public static int dp_251 = 2131165538;

        public static int dp_252 = 2131165539;

        public static int dp_253 = 2131165540;

        public static int dp_254 = 2131165541;

        public static int dp_255 = 2131165542;

        public static int dp_256 = 2131165543;

        public static int dp_257 = 2131165544;

        public static int dp_258 = 2131165545;

        public static int dp_259 = 2131165546;

        public static int dp_26 = 2131165547;

        public static int dp_260 = 2131165548;

        public static int dp_261 = 2131165549;

        public static int dp_262 = 2131165550;

        public static int dp_263 = 2131165551;

        public static int dp_264 = 2131165552;

        public static int dp_265 = 2131165553;

        public static int dp_266 = 2131165554;

        public static int dp_267 = 2131165555;

        public static int dp_268 = 2131165556;

        public static int dp_269 = 2131165557;

        public static int dp_27 = 2131165558;

        public static int dp_270 = 2131165559;

        public static int dp_271 = 2131165560;

        public static int dp_272 = 2131165561;

        public static int dp_273 = 2131165562;

        public static int dp_274 = 2131165563;

        public static int dp_275 = 2131165564;

        public static int dp_276 = 2131165565;

        public static int dp_277 = 2131165566;

        public static int dp_278 = 2131165567;

        public static int dp_279 = 2131165568;

        public static int dp_28 = 2131165569;

        public static int dp_280 = 2131165570;

        public static int dp_281 = 2131165571;

        public static int dp_282 = 2131165572;

        public static int dp_283 = 2131165573;

        public static int dp_284 = 2131165574;

        public static int dp_285 = 2131165575;

        public static int dp_286 = 2131165576;

        public static int dp_287 = 2131165577;

        public static int dp_288 = 2131165578;

        public static int dp_289 = 2131165579;

        public static int dp_29 = 2131165580;

        public static int dp_290 = 2131165581;

        public static int dp_291 = 2131165582;

        public static int dp_292 = 2131165583;

        public static int dp_293 = 2131165584;

        public static int dp_294 = 2131165585;

        public static int dp_295 = 2131165586;

        public static int dp_296 = 2131165587;

        public static int dp_297 = 2131165588;

        public static int dp_298 = 2131165589;

        public static int dp_299 = 2131165590;

        public static int dp_2_5 = 2131165591;

        public static int dp_3 = 2131165592;

        public static int dp_30 = 2131165593;

        public static int dp_300 = 2131165594;

        public static int dp_301 = 2131165595;

        public static int dp_302 = 2131165596;

        public static int dp_303 = 2131165597;

        public static int dp_304 = 2131165598;

        public static int dp_305 = 2131165599;

        public static int dp_306 = 2131165600;

        public static int dp_307 = 2131165601;

        public static int dp_308 = 2131165602;

        public static int dp_309 = 2131165603;

        public static int dp_31 = 2131165604;

        public static int dp_310 = 2131165605;

        public static int dp_311 = 2131165606;

        public static int dp_312 = 2131165607;

        public static int dp_313 = 2131165608;

        public static int dp_314 = 2131165609;

        public static int dp_315 = 2131165610;

        public static int dp_316 = 2131165611;

        public static int dp_317 = 2131165612;

        public static int dp_318 = 2131165613;

        public static int dp_319 = 2131165614;

        public static int dp_32 = 2131165615;

        public static int dp_320 = 2131165616;

        public static int dp_321 = 2131165617;

        public static int dp_322 = 2131165618;

        public static int dp_323 = 2131165619;

        public static int dp_324 = 2131165620;

        public static int dp_325 = 2131165621;

        public static int dp_326 = 2131165622;

        public static int dp_327 = 2131165623;

        public static int dp_328 = 2131165624;

        public static int dp_329 = 2131165625;

        public static int dp_33 = 2131165626;

        public static int dp_330 = 2131165627;

        public static int dp_331 = 2131165628;

        public static int dp_332 = 2131165629;

        public static int dp_333 = 2131165630;

        public static int dp_334 = 2131165631;

        public static int dp_335 = 2131165632;

        public static int dp_336 = 2131165633;

        public static int dp_337 = 2131165634;

        public static int dp_338 = 2131165635;

        public static int dp_339 = 2131165636;

        public static int dp_34 = 2131165637;

        public static int dp_340 = 2131165638;

        public static int dp_341 = 2131165639;

        public static int dp_342 = 2131165640;

        public static int dp_343 = 2131165641;

        public static int dp_344 = 2131165642;

        public static int dp_345 = 2131165643;

        public static int dp_346 = 2131165644;

        public static int dp_347 = 2131165645;

        public static int dp_348 = 2131165646;

        public static int dp_349 = 2131165647;

        public static int dp_35 = 2131165648;

        public static int dp_350 = 2131165649;

        public static int dp_351 = 2131165650;

        public static int dp_352 = 2131165651;

        public static int dp_353 = 2131165652;

        public static int dp_354 = 2131165653;

        public static int dp_355 = 2131165654;

        public static int dp_356 = 2131165655;

        public static int dp_357 = 2131165656;

        public static int dp_358 = 2131165657;

        public static int dp_359 = 2131165658;

        public static int dp_36 = 2131165659;

        public static int dp_360 = 2131165660;

        public static int dp_365 = 2131165661;

        public static int dp_37 = 2131165662;

        public static int dp_370 = 2131165663;

        public static int dp_38 = 2131165664;

        public static int dp_380 = 2131165665;

        public static int dp_39 = 2131165666;

        public static int dp_390 = 2131165667;

        public static int dp_3_5 = 2131165668;

        public static int dp_4 = 2131165669;

        public static int dp_40 = 2131165670;

        public static int dp_400 = 2131165671;

        public static int dp_41 = 2131165672;

        public static int dp_410 = 2131165673;

        public static int dp_42 = 2131165674;

        public static int dp_422 = 2131165675;

        public static int dp_43 = 2131165676;

        public static int dp_44 = 2131165677;

        public static int dp_45 = 2131165678;

        public static int dp_46 = 2131165679;

        public static int dp_47 = 2131165680;

        public static int dp_472 = 2131165681;

        public static int dp_48 = 2131165682;

        public static int dp_49 = 2131165683;

        public static int dp_4_5 = 2131165684;

        public static int dp_5 = 2131165685;

        public static int dp_50 = 2131165686;

        public static int dp_500 = 2131165687;

        public static int dp_51 = 2131165688;

        public static int dp_52 = 2131165689;

        public static int dp_53 = 2131165690;

        public static int dp_54 = 2131165691;

        public static int dp_55 = 2131165692;

        public static int dp_56 = 2131165693;

        public static int dp_566 = 2131165694;

        public static int dp_57 = 2131165695;

        public static int dp_58 = 2131165696;

        public static int dp_59 = 2131165697;

        public static int dp_6 = 2131165698;

        public static int dp_60 = 2131165699;

        public static int dp_600 = 2131165700;

        public static int dp_61 = 2131165701;

        public static int dp_62 = 2131165702;

        public static int dp_63 = 2131165703;

        public static int dp_64 = 2131165704;

        public static int dp_640 = 2131165705;

        public static int dp_65 = 2131165706;

        public static int dp_66 = 2131165707;

        public static int dp_67 = 2131165708;

        public static int dp_68 = 2131165709;

        public static int dp_69 = 2131165710;

        public static int dp_7 = 2131165711;

        public static int dp_70 = 2131165712;

        public static int dp_71 = 2131165713;

        public static int dp_72 = 2131165714;

        public static int dp_720 = 2131165715;

        public static int dp_73 = 2131165716;

        public static int dp_74 = 2131165717;

        public static int dp_75 = 2131165718;

        public static int dp_76 = 2131165719;

        public static int dp_77 = 2131165720;

        public static int dp_78 = 2131165721;

        public static int dp_79 = 2131165722;

        public static int dp_8 = 2131165723;

        public static int dp_80 = 2131165724;

        public static int dp_81 = 2131165725;

        public static int dp_82 = 2131165726;

        public static int dp_83 = 2131165727;

        public static int dp_84 = 2131165728;

        public static int dp_85 = 2131165729;

        public static int dp_86 = 2131165730;

        public static int dp_87 = 2131165731;

        public static int dp_88 = 2131165732;

        public static int dp_89 = 2131165733;

        public static int dp_9 = 2131165734;

        public static int dp_90 = 2131165735;

        public static int dp_91 = 2131165736;

        public static int dp_92 = 2131165737;

        public static int dp_93 = 2131165738;

        public static int dp_94 = 2131165739;

        public static int dp_95 = 2131165740;

        public static int dp_96 = 2131165741;

        public static int dp_97 = 2131165742;

        public static int dp_98 = 2131165743;

        public static int dp_99 = 2131165744;

        public static int dp_m_1 = 2131165745;

        public static int dp_m_10 = 2131165746;

        public static int dp_m_12 = 2131165747;

        public static int dp_m_2 = 2131165748;

        public static int dp_m_20 = 2131165749;

        public static int dp_m_30 = 2131165750;

        public static int dp_m_5 = 2131165751;

        public static int dp_m_60 = 2131165752;

        public static int dp_m_8 = 2131165753;

        public static int drward_dialog_top_icon = 2131165754;

        public static int home_banner_height = 2131165800;

        public static int home_button_height = 2131165801;

        public static int home_tab_icon_size = 2131165802;

        public static int home_tab_text_size = 2131165803;

        public static int power_consumption_rankings_dimen_main_battery_level_max_height = 2131166686;

        public static int power_consumption_rankings_dimen_main_battery_level_shell_corner = 2131166687;

        public static int power_consumption_rankings_dimen_main_battery_level_width = 2131166688;

        public static int power_consumption_rankings_dimen_main_battery_view_gap = 2131166689;

        public static int power_consumption_rankings_dimen_main_battery_view_head_corner = 2131166690;

        public static int power_consumption_rankings_dimen_main_battery_view_head_height = 2131166691;

        public static int power_consumption_rankings_dimen_main_battery_view_head_width = 2131166692;

        public static int power_consumption_rankings_dimen_main_battery_view_shell_corner = 2131166693;

        public static int power_consumption_rankings_dimen_main_battery_view_shell_height = 2131166694;

        public static int power_consumption_rankings_dimen_main_battery_view_shell_stroke_width = 2131166695;

        public static int power_consumption_rankings_dimen_main_battery_view_shell_width = 2131166696;

        public static int power_consumption_rankings_dimen_main_battery_view_width = 2131166697;

        public static int rdp_10 = 2131166698;

        public static int rdp_120 = 2131166699;

        public static int rdp_15 = 2131166700;

        public static int rdp_16 = 2131166701;

        public static int rdp_18 = 2131166702;

        public static int rdp_20 = 2131166703;

        public static int rdp_30 = 2131166704;

        public static int rdp_40 = 2131166705;

        public static int rdp_50 = 2131166706;

        public static int rdp_60 = 2131166707;

        public static int rdp_80 = 2131166708;

        public static int set_button_height = 2131166709;

        public static int set_button_text_padding_left = 2131166710;

        public static int set_button_text_padding_right = 2131166711;

        public static int set_text_size = 2131166712;

        public static int set_text_version_size = 2131166713;

        public static int sp_10 = 2131166714;

        public static int sp_11 = 2131166715;

        public static int sp_12 = 2131166716;

        public static int sp_13 = 2131166717;

        public static int sp_14 = 2131166718;

        public static int sp_15 = 2131166719;

        public static int sp_16 = 2131166720;

        public static int sp_17 = 2131166721;

        public static int sp_18 = 2131166722;

        public static int sp_19 = 2131166723;

        public static int sp_20 = 2131166724;

        public static int sp_21 = 2131166725;

        public static int sp_22 = 2131166726;

        public static int sp_23 = 2131166727;

        public static int sp_24 = 2131166728;

        public static int sp_25 = 2131166729;

        public static int sp_28 = 2131166730;

        public static int sp_30 = 2131166731;

        public static int sp_32 = 2131166732;

        public static int sp_34 = 2131166733;

        public static int sp_36 = 2131166734;

        public static int sp_38 = 2131166735;

        public static int sp_40 = 2131166736;

        public static int sp_42 = 2131166737;

        public static int sp_48 = 2131166738;

        public static int sp_6 = 2131166739;

        public static int sp_7 = 2131166740;

        public static int sp_8 = 2131166741;

        public static int sp_9 = 2131166742;

        public static int tablayout_height = 2131166743;

        public static int tablayout_text_size = 2131166744;

        public static int text_margin = 2131166745;

        public static int title_back_btn_height = 2131166746;

        public static int title_back_btn_height_expand = 2131166747;

        public static int title_back_btn_width = 2131166748;

        public static int title_back_btn_width_expand = 2131166749;

        public static int title_btn_margin_end = 2131166750;

        public static int title_height = 2131166751;

        public static int title_layout_start = 2131166752;

        public static int title_more_btn_height = 2131166753;

        public static int title_more_btn_width = 2131166754;

        public static int title_text_size = 2131166755;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int bg_white_r10 = 2131231089;

        public static int dialog_bg = 2131231158;
    }

    public static final class id {
        private id() {
        }

        public static int vadiutor_bottom_bar_ai = 2131363721;

        public static int vadiutor_bottom_bar_func = 2131363722;

        public static int vadiutor_bottom_bar_home = 2131363723;

        public static int vadiutor_bottom_bar_mine = 2131363724;
    }

    public static final class style {
        private style() {
        }

        public static int EarjoyDialog = 2132017455;

        public static int Theme_EarjoyDemo = 2132017840;

        public static int customDialog = 2132018467;

        public static int custom_dialog = 2132018468;
    }
}
